/*
 * Copies one prospect and its related records from a source dealer database into the database of a
 * BDC dealer, then logs the outcome in the source database. inserDataBDC first looks up the BDC
 * dealer's connection pool and database name and stores them in two fields that every copy method
 * reads, so that lookup must run before any copy. The copies then run in a fixed order, each one
 * only if the one before it succeeded, and each uses its own pooled connection that it closes
 * before returning. Every copy skips writing when matching rows already exist in the destination,
 * and reports that case as false.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;

public class InsertarDatosBDC{

	/**
	 * Dealer id the records are copied to; it is used to find the pool and database below, and it
	 * is also written to the log row.
	 */
	private String idDistribuidorBDC;
	/**
	 * Pool name and database name of the BDC dealer, set only by datosBDC; they stay null until
	 * that lookup succeeds.
	 */
	private String poolNameBDC;
	private String dealerDataBaseBDC;

	/**
	 * <font color="red"><b>Constructor <i>InsertarDatosBDC</i></b></font><br><br>
	 *
	 * @param String idDistribuidorBDC      Id del Distribuidor a donde se copiaran los datos 
	 */
	public InsertarDatosBDC (String idDistribuidorBDC){
		this.idDistribuidorBDC = idDistribuidorBDC;
	}

	/**
	 * Runs the lookup, then the five copies, and writes one log row whenever the lookup succeeds,
	 * whatever the copies returned. If the lookup finds no dealer, nothing is copied and nothing
	 * is logged.
	 */
	public void inserDataBDC (String idDistribuidorOrigen, String poolNameOrigen, String dataBaseNameOrigen, Prospectos prospectoOrigen, ProspectosTipoDeNegocio prospectoTipoNegocioOrigen, Seguimientos seguimientosOrigen, ProspectosTipoProductoDeInteres productosInteresOrigen, SeguimientosTareas seguimientosTareasOrigen){
		boolean	insertProspecto = false,
				insertPTN = false,
				insertSegimientos = false,
				insertProductInteres = false,
				insertSegTareas = false;

		if(datosBDC()){
			// The assignments inside && short-circuit, so once a copy returns false the later
			// copies are never called and their flags stay false. For example, if the follow-ups
			// copy fails, the product and task flags are both logged as false even though those
			// copies never ran.
			if(	(insertProspecto = insertProspectoData (prospectoOrigen)) && 
				(insertPTN = insertProspectoTipoNegocioData (prospectoTipoNegocioOrigen)) &&
				(insertSegimientos = insertSeguimientosData (seguimientosOrigen)) && 
				(insertProductInteres = insertProductosInteresData (productosInteresOrigen)))
			{
				// Tasks are copied last, and only after all four earlier copies succeeded.
				insertSegTareas = insertSeguimientosTareasData(seguimientosTareasOrigen);
			}
			System.out.println	("prospectos:" + insertProspecto +
								"\nProspectosTN:" + insertPTN +
								"\nSeguimientos: " + insertSegimientos +
								"\nProductos Interes: " + insertProductInteres +
								"\nSeguimientos Tareas: " + insertSegTareas);

			// The prospect id and its dealer id come from the copied prospect row; they are logged
			// next to the caller's source dealer and the BDC dealer.
			addBitacoraCopiaBDC(poolNameOrigen, dataBaseNameOrigen, prospectoOrigen.getValue("IdProspecto"), prospectoOrigen.getValue("IdDistribuidor"), idDistribuidorOrigen, idDistribuidorBDC, insertProspecto, insertPTN, insertSegimientos, insertProductInteres, insertSegTareas);
		}
	}

	/**
	 * Reads the BDC dealer's pool and database name from a fixed pool by joining the dealer,
	 * brand, database and server tables. It returns true only when a row is found, and with
	 * several rows only the first is read. Any exception is printed and yields false.
	 */
	private boolean datosBDC(){
		boolean result = false;
		try{
			ConnectionManager connection = new ConnectionManager("sicopbdc");
			try{
				String query = 
					"SELECT \n" +
					"    a.IdDistribuidor,\n" +
					"    b.IdMarca, \n" +
					"    b.Nombre As Marca,\n" +
					"    c.Nombre As DataBaseName,\n" +
					"    d.PoolDeConexion As PoolName\n" +
					"FROM\n" +
					"    sicopbdc.Distribuidores a INNER JOIN\n" +
					"    sicopbdc.Marcas b ON (a.IdMarca = b.IdMarca) INNER JOIN\n" +
					"    CaldedexBDC.BasesDeDatos c ON (a.IdBaseDeDatos = c.IdBaseDeDatos) INNER JOIN\n" +
					"    caldedexBDC.Servidores d ON (c.IdServidor = d.IdServidor)\n" +
					"WHERE\n" +
					"    a.IdDistribuidor = '" + escapeSql(idDistribuidorBDC) + "';";
				if(connection.executeQuery(query) && connection.next()){
					poolNameBDC = connection.getString("PoolName");
					dealerDataBaseBDC = connection.getString("DataBaseName");
					result = true;
				}
			}catch (Exception e){
				System.out.println("datosBDC.executeQuery: " + e);
			}
			// The close sits after the inner catch, so the connection is released even when the
			// query throws.
			connection.close();
		}catch(Exception e){
			System.out.println("datosBDC: " + e);
		}
		return result;
	}

	/**
	 * Copies the single prospect row unless a prospect with the same IdProspecto already exists in
	 * the destination. In that case it returns false, which stops the chain in inserDataBDC.
	 */
	private boolean insertProspectoData (Prospectos prospectoOrigen){
		boolean result = false;

		ConnectionManager	connectionBDC = new ConnectionManager (poolNameBDC);
		try{
			Prospectos	prospectoDestino = new Prospectos (dealerDataBaseBDC);
			
			prospectoDestino.search (connectionBDC, "IdProspecto='" + escapeSql(prospectoOrigen.getValue("IdProspecto")) + "'", "IdProspecto");
			if(prospectoDestino.isEmpty()){
				prospectoDestino.addRow();
				// Values are matched by position: destination column i gets the value of the
				// origin column at the same index. Both tables must therefore list their columns
				// in the same order, and the origin needs at least as many columns as the
				// destination.
				for(int i = 0; i < prospectoDestino.getColumnCount(); i++)
					prospectoDestino.setValue(	prospectoDestino.getColumn(i).getName(), 
												prospectoOrigen.getValue(prospectoOrigen.getColumn(i).getName()));
				// This is set after the copy loop, so it overrides whatever Bloqueado value came
				// from the origin.
				prospectoDestino.setValue("Bloqueado", 0);
				result = prospectoDestino.insert (connectionBDC, false);
			}

		}catch(Exception e){
			System.out.println("insertProspectoData: " + e);
		}
		// The close is outside the try, so it also runs after an exception has been caught and
		// printed.
		connectionBDC.close();
		return result;
	}

	/**
	 * Same pattern as the prospect copy, applied to the prospect's business type row and keyed on
	 * IdProspecto, with no column overridden.
	 */
	private boolean insertProspectoTipoNegocioData (ProspectosTipoDeNegocio prospectoTipoNegocioOrigen){
		boolean result = false;

		ConnectionManager connectionBDC = new ConnectionManager (poolNameBDC);
		try{
			ProspectosTipoDeNegocio	prospectoTipoNegocioDestino = new ProspectosTipoDeNegocio (dealerDataBaseBDC);

			prospectoTipoNegocioDestino.search (connectionBDC, "IdProspecto='" + escapeSql(prospectoTipoNegocioOrigen.getValue("IdProspecto")) + "'", "IdProspecto");
			if(prospectoTipoNegocioDestino.isEmpty()){
				prospectoTipoNegocioDestino.addRow();
				for(int i = 0; i < prospectoTipoNegocioDestino.getColumnCount(); i++)
					prospectoTipoNegocioDestino.setValue(	prospectoTipoNegocioDestino.getColumn(i).getName(), 
															prospectoTipoNegocioOrigen.getValue(prospectoTipoNegocioOrigen.getColumn(i).getName()));
				result = prospectoTipoNegocioDestino.insert(connectionBDC, false); 
			}

		}catch(Exception e){
			System.out.println("insertProspectoTipoNegocioData: " + e);
		}
		connectionBDC.close();
		return result;
	}

	/**
	 * Copies every follow-up row of the origin when the destination has none for the prospect. The
	 * check uses the IdProspecto of the origin's current row.
	 */
	private boolean insertSeguimientosData (Seguimientos seguimientosOrigen){
		boolean result = false;

		ConnectionManager 	connectionBDC = new ConnectionManager (poolNameBDC);
		try{
			Seguimientos	seguimientosDestino = new Seguimientos (dealerDataBaseBDC);

			seguimientosDestino.search (connectionBDC, "IdProspecto='" + escapeSql(seguimientosOrigen.getValue("IdProspecto")) + "'", "IdProspecto");
			if(seguimientosDestino.isEmpty()){
				// Rewinds the origin because the existence check read from its current position;
				// the do-while copies that first row before testing moveNext.
				seguimientosOrigen.moveFirst();
				result = true;
				do{
					// A fresh table object is made per row, so each insert carries only the one
					// row added below.
					Seguimientos	seguimientosDestino2 = new Seguimientos (dealerDataBaseBDC);

					seguimientosDestino2.addRow();
					// Unlike the prospect copy, this loop runs over the origin's column count.
					for(int i = 0; i < seguimientosOrigen.getColumnCount(); i++)
						seguimientosDestino2.setValue(	seguimientosDestino2.getColumn(i).getName(), 
														seguimientosOrigen.getValue(seguimientosOrigen.getColumn(i).getName()));
					// The result starts as true and is ANDed per row, so one failed insert makes
					// it false while the remaining rows are still attempted.
					result &= seguimientosDestino2.insert(connectionBDC, false);
				}while(seguimientosOrigen.moveNext());
			}

		}catch(Exception e){
			System.out.println("insertSeguimientosData: " + e);
		}
		connectionBDC.close();
		return result;
	}

	/**
	 * Copies the product-of-interest rows when none of their IdProceso values already exist in the
	 * destination.
	 */
	private boolean insertProductosInteresData (ProspectosTipoProductoDeInteres productosInteresOrigen){
		boolean result = false;
		
		ConnectionManager	connectionBDC = new ConnectionManager (poolNameBDC);
		try{
			String		procesos = "";
			productosInteresOrigen.moveFirst();

			// Builds a quoted, comma-separated list of every IdProceso; two rows A and B give
			// 'A','B', and the substring below drops the trailing comma before the list goes into
			// IN (...).
			do
				procesos += "'" + escapeSql(productosInteresOrigen.getValue("IdProceso")) + "',";
			while(productosInteresOrigen.moveNext());

			ProspectosTipoProductoDeInteres	productosInteresDestino = new ProspectosTipoProductoDeInteres (dealerDataBaseBDC);

			productosInteresDestino.search (connectionBDC, "IdProceso In (" + (procesos.length()>0?procesos.substring(0, procesos.length() - 1):"''") + ")", "IdProceso");
			// A match for any single process blocks the whole copy and returns false.
			if(productosInteresDestino.isEmpty()){
				productosInteresOrigen.moveFirst();
				result = true;
				do{
					ProspectosTipoProductoDeInteres productosInteresDestino2 =  new ProspectosTipoProductoDeInteres (dealerDataBaseBDC);
					productosInteresDestino2.addRow();
					for(int i = 0; i < productosInteresOrigen.getColumnCount(); i++)
						productosInteresDestino2.setValue( productosInteresDestino2.getColumn(i).getName(), productosInteresOrigen.getValue(productosInteresOrigen.getColumn(i).getName()));
					// As with follow-ups, one failed row turns the result false without stopping
					// the loop.
					result &= productosInteresDestino2.insert(connectionBDC, false);
					productosInteresDestino2.getInsertSentences();
				}while(productosInteresOrigen.moveNext());
			}

		}catch(Exception e){
			System.out.println("insertProductosInteresData: " + e);
		}
		
		connectionBDC.close();
		return result;
	}
	
	/**
	 * Copies the follow-up task rows when no destination task has an IdSeguimiento beginning with
	 * the prospect's id; the LIKE pattern is that id followed by %.
	 */
	private boolean insertSeguimientosTareasData(SeguimientosTareas seguimientosTareasOrigen){
		boolean result = false;

		ConnectionManager connectionBDC = new ConnectionManager (poolNameBDC);
		try{
			SeguimientosTareas	seguimientosTareasDestino =  new SeguimientosTareas (dealerDataBaseBDC);

			seguimientosTareasDestino.search (connectionBDC, "IdSeguimiento like '" + escapeSql(seguimientosTareasOrigen.getValue("IdProspecto")) + "%'", "IdSeguimiento");
			if(seguimientosTareasDestino.isEmpty()){
				seguimientosTareasOrigen.moveFirst();
				do{
					SeguimientosTareas	seguimientosTareasDestino2 = new SeguimientosTareas (dealerDataBaseBDC);

					seguimientosTareasDestino2.addRow();
					for(int i = 0; i < seguimientosTareasOrigen.getColumnCount(); i++)
						seguimientosTareasDestino2.setValue(seguimientosTareasDestino2.getColumn(i).getName(), seguimientosTareasOrigen.getValue(seguimientosTareasOrigen.getColumn(i).getName()));
					// This is a plain assignment, so the returned value reflects only the last row
					// inserted.
					result = seguimientosTareasDestino2.insert(connectionBDC, false);
				}while(seguimientosTareasOrigen.moveNext());
			}

		}catch(Exception e){
			System.out.println("insertSeguimientosTareasData: " + e);
		}
		connectionBDC.close();
		return result;

	}

	/**
	 * Writes one audit row into the source database, creating the table there first if it is
	 * absent. The key is the insert time plus the prospect id, and each flag column stores the
	 * result of one copy step.
	 */
	public void addBitacoraCopiaBDC (String poolNameOrigen, String dataBaseNameOrigen, String idProspecto, String IdDistribuidorProspecto, String IdDistribuidorOrigen, String IdDistribuidorBDC, boolean insertProspecto, boolean insertPTN, boolean insertSegimientos, boolean insertProductInteres, boolean insertSegTareas){
		String	createTable =	
			"CREATE TABLE IF NOT EXISTS " + dataBaseNameOrigen + ".BitacoraInsertBDCIntermedio( " +
			"\tFecha DateTime Not Null Default '1900-01-01 00:00:00', " +
			"\tIdProspecto Varchar(15) Not Null Default '', " +
			"\tIdDistribuidorProspecto Varchar(6) Not Null Default '', " +
			"\tIdDistribuidorOrigen Varchar(6) Not Null Default '', " +
			"\tIdDistribuidorBDC Varchar(6) Not Null Default '',  " +
			"InsPros Bit(1) Not Null Default 0,  " +
			"InsPtn Bit(1) Not Null Default 0,  " +
			"InsSeg Bit(1) Not Null Default 0,  " +
			"InsPtpdi Bit(1) Not Null Default 0,  " +
			"InsSegTar Bit(1) Not Null Default 0, " +
			"PRIMARY KEY(Fecha, IdProspecto) " +
			");";
		// Ids are escaped before quoting, and Java appends the booleans as the words true and
		// false. A null id becomes the text null inside quotes.
		String insert = "INSERT INTO " + dataBaseNameOrigen + ".BitacoraInsertBDCIntermedio (Fecha, IdProspecto, IdDistribuidorProspecto, IdDistribuidorOrigen, IdDistribuidorBDC, InsPros, InsPtn, InsSeg, InsPtpdi, InsSegTar) VALUES (Now(), '" + escapeSql(idProspecto) + "', '" + escapeSql(IdDistribuidorProspecto) + "', '" + escapeSql(IdDistribuidorOrigen) + "', '" + escapeSql(IdDistribuidorBDC) + "', " + "" + insertProspecto + "," + insertPTN + "," + insertSegimientos + "," + insertProductInteres + "," + insertSegTareas + ");";

		ConnectionManager	connectionOrigen = new ConnectionManager(poolNameOrigen);
		try{
			// Both statements run on one connection, with the create first so the table exists
			// before the insert.
			connectionOrigen.execute(createTable, false);
			connectionOrigen.execute(insert, false);
		}catch(Exception e){
			System.out.println("addBitacoraCopiaBDC: " + e);
		}
		connectionOrigen.close();
	}

	/**
	 * Doubles each backslash and each single quote, so O'Brien becomes O''Brien; null is returned
	 * as null.
	 */
	private static String escapeSql(String value){
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
