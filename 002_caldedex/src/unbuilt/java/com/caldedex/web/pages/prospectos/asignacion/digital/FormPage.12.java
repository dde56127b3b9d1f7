/*
 * Moves a prospect from one distributor to another. validaCambiarDistribuidor records the move in
 * a shared-prospect table. When distributor changes are allowed and a share is already in
 * progress, it also rejects the prospect in the previous dealer's database, marks related
 * follow-ups, sales, demonstrations and rejections as synchronized, and resets the prospect's
 * status. The rejection step looks up the previous dealer's database and server in a catalog,
 * writes a rejection row, updates the business-type row and sends a disposition object. Other
 * helpers show the share history as a table, map a vehicle to a used-vehicle catalog entry,
 * unblock a prospect and test multi-follow-up membership.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosCompartidos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

public class FormPage extends CALDEDEXCommonCodeUnified {
	/**
	 * Time zone used when seguimientosProspectosdistribuidorAnterior stamps the Modificado value
	 * on follow-ups.
	 */
	private String zonaHoraria = "America/Mexico_City";
	
	/**
	 * Returns true only when distribution changes are enabled and the new share row was inserted;
	 * the nuevoFlujoCac path and the disabled-parameter path return false whatever the insert
	 * returned. The source distributor is read before any write, so it is the prospect's
	 * distributor at call time.
	 */
	protected boolean validaCambiarDistribuidor(Prospectos prospectos, String idCompartido, String idPropietarioNuevo, String idDistribuidor) {
		boolean flag = false;
		// Captured once so every share row below records the distributor the prospect had before
		// this call.
		String idDistribuidorAnterior = prospectos.getValue("IdDistribuidor");
		
		if(nuevoFlujoCac) {
			//Creamos compartido para el IdPropietario anterior y el nuevo
			ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectosCompartidos.addRow();
			prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
			prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
			prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
			prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
			prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
			prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
			flag = prospectosCompartidos.insert();
			// This path returns false even after a successful insert.
			flag = false;
		} else {
			// Only the exact value "1", in any letter case, enables the full reassignment path;
			// any other value falls to the final else.
			if (getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")) {
				//Creamos compartido para el IdPropietario anterior y el nuevo
				if (!idCompartido.equals("0000000000") && !idCompartido.equals("") && !prospectos.getValue("IdDistribuidor").equalsIgnoreCase(getSessionValue("IdDistribuidor")) ) {
					//Hay compartido en curso, se inserta nuevo registro
					if(!prospectos.getValue("IdDistribuidor").equalsIgnoreCase(idDistribuidor)) {//Validamos que no sea mismo distribuidor para no compartir
						ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectosCompartidos.addRow();
						prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
						prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
						prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
						prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
						prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
						flag = prospectosCompartidos.insert();

						// sincronizado seguimiento				
						rechazarProspectosdistribuidorAnterior(idDistribuidorAnterior, prospectos.getValue("IdProspecto"));					
						setSincronizadoSeguimientos(prospectos.getValue("IdProspecto"));
						setSincronizadoVentas(prospectos.getValue("IdProspecto"));
						setSincronizadoDemostraciones(prospectos.getValue("IdProspecto"));
						setSincronizadoRechazos(prospectos.getValue("IdProspecto"));
						seguimientosProspectosdistribuidorAnterior(prospectos.getValue("IdProspecto"));
						
						//Restablece el status inicial
						Prospectos prospectos2 = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectos2.addRow();
						prospectos2.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					    prospectos2.setValue("IdStatus", getParametroDeSistema("Status", "Inicial"));
					    prospectos2.update(false);
					}
				} else {
					//No hay compartido en curso, se inserta nuevo registro
					ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
					prospectosCompartidos.addRow();
					prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
					prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
					prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
					prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
					prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
					flag = prospectosCompartidos.insert();
				}			
			} else {
				ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
				prospectosCompartidos.addRow();
				prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
				prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
				prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
				prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
				prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
				prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
				flag = prospectosCompartidos.insert();
				// As on the nuevoFlujoCac path, the insert result is discarded and false is
				// returned.
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * Writes the rejection into the previous dealer's own database, not the session's. The
	 * prospect is looked up by the request's IdProspecto parameter, not by the idProspecto
	 * argument. If the catalog query finds no row, dealerDatabase and idServerPoolName stay null
	 * and are used as they are below.
	 */
	protected void rechazarProspectosdistribuidorAnterior(String idDistribuidorAnterior, String idProspecto) {      
		String dealerDatabase = null;
		String idServerPoolName = null;
		ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
		// Maps the distributor id to its database name and server id through the catalog table
		// basesdedatos, keyed by IdBaseDeDatos.
		if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + idDistribuidorAnterior + "';") && connectionManager.next()) {
			dealerDatabase      = connectionManager.getString("Nombre");
			idServerPoolName    = connectionManager.getString("IdServidor");
		}
		connectionManager.close();

		Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
		servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
		servidores.search("IdServidor='" + idServerPoolName + "'");

		// Both tables open on the connection pool named by the server row, so the prospect and its
		// rejection go to the same dealer database.
		Prospectos prospectos = new Prospectos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
		Rechazos rechazos = new Rechazos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
		// The rejection row is first filled from the request, then overwritten field by field
		// below.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});
		if (prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'")) {
			// The closing type is changed on the prospect before it is copied into the rejection
			// at IdTipoDeCierre.
			prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));

			rechazos.setValue("Fecha", getCurrentSQLDateTime());
			rechazos.setValue("Registro", getCurrentSQLDateTime());
			rechazos.setValue("Sincronizado",      0);
			rechazos.setValue("IdModificado",      getSessionValue("IdUsuario"));
			rechazos.setValue("IdEjecutivo",       prospectos.getValue("IdEjecutivo"));
			rechazos.setValue("IdAuto",            prospectos.getValue("IdAuto"));
			rechazos.setValue("IdProducto",        prospectos.getValue("IdProducto"));
			rechazos.setValue("IdFuente",          prospectos.getValue("IdFuente"));
			rechazos.setValue("IdStatus",          getParametroDeSistema("Status", "RechazoCambioDeDistribuidor"));
			rechazos.setValue("IdSubcampana",      prospectos.getValue("IdSubcampana"));
			rechazos.setValue("IdMotivoDeRechazo", getParametroDeSistema("MotivoDeRechazo", "IdMotivoDeRechazoCambioDeDistribuidor"));
			rechazos.setValue("IdTipoDeRechazo",   getParametroDeSistema("TipoDeRechazo", "IdTipoDeRechazoRechazoCambioDeDistribuidor"));		            
			rechazos.setValue("IdTipoDeCierre",    prospectos.getValue("IdTipoDeCierre"));
			rechazos.setValue("IdTipoDeVenta",     prospectos.getValue("IdTipoDeVenta"));
			rechazos.setValue("IdTipoDeCompra",    prospectos.getValue("IdTipoDeCompra"));
			if (isValidParameter("IdMarcaRechazo")) {
				rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
			} else {
				// The brand defaults to "000" when the request carries no valid IdMarcaRechazo.
				rechazos.setValue("IdMarcaRechazo", "000");
			}
			if (isValidParameter("IdAutoRechazo")) {
				rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
			} else {
				rechazos.setValue("IdAutoRechazo", prospectos.getValue("IdAuto"));
			}
			rechazos.setValue("Tipo",              "1");
			rechazos.setValue("IdCreado", 		   prospectos.getValue("IdCreado"));
			// This second IdEjecutivo assignment replaces the earlier one, so the rejection
			// records the prospect's owner rather than its executive.
			rechazos.setValue("IdEjecutivo",       prospectos.getValue("IdPropietario"));
			rechazos.setValue("IdModificado",      getSessionValue("IdUsuario"));
			rechazos.setValue("IdProspecto",       prospectos.getValue("IdProspecto"));			

			prospectos.setValue("IdStatus", getParametroDeSistema("Status", "RechazoCambioDeDistribuidor"));
            prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
    	    // Year, month and day are joined with hyphens; any padding depends on those getters.
    	    prospectos.setValue("Modificado", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
    	    // Because of short-circuit evaluation, the rejection is inserted only after the
    	    // prospect update succeeds. The business-type update and the disposition run only when
    	    // both succeed.
    	    if (prospectos.update(false) && rechazos.insert()) {
    	    	getProspectoTipoDeNogocio(prospectos, servidores.getValue("PoolDeConexion"), dealerDatabase);
    	    	// Digital
    	    	SendDispositionObject dispositionObject = new SendDispositionObject();
    	    	dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
    	    	dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
    	    	// The executive type is "BDC" only when the session's dealer database name
    	    	// contains that text, and "TRADICIONAL" otherwise.
    	    	if(!getDealerDatabase().contains("BDC")) {
                    dispositionObject.setTipoEjecutivo("TRADICIONAL");
                    
                } else {
                    dispositionObject.setTipoEjecutivo("BDC");
                    
                }
                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
                sendDispoMW(dispositionObject,"18");
    	    }
			
		}		
	}
	
	/**
	 * Updates the business-type row matched by the request's IdProspecto and the prospect's
	 * PrimerContacto, setting the rejection status and copying only those request parameters that
	 * are present and valid.
	 */
	private void getProspectoTipoDeNogocio(Prospectos prospecto, String poolName, String dealerDataBase) {
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(poolName), dealerDataBase);
        String where = "IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSqlLiteral(prospecto.getValue("PrimerContacto")) + "'";
        tipoNegocio.search(where);
        tipoNegocio.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
        if(isValidParameter("IdFuente")){ tipoNegocio.setValue("IdFuente", getParameter("IdFuente")); }
        if(isValidParameter("IdSubcampana")){ tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana")); }
        // The parameter only triggers the change; the value written is the system's "Sin
        // posibilidad" closing type, not the request value.
        if(isValidParameter("IdTipoDeCierre")){ tipoNegocio.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad")); }
        if(isValidParameter("IdTipoPrimerContacto")){ tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto")); }
        if(isValidParameter("IdAuto")) {
        	// The brand is the first three characters of IdAuto, for example "ABC123" gives "ABC";
        	// an IdAuto shorter than three characters makes substring throw.
        	tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0, 3));
            tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        }
        if(isValidParameter("Modelo")){
            tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        }
        if(isValidParameter("IdProducto")){
            tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        }
        if(isValidParameter("IdColor")){
            tipoNegocio.setValue("IdColor", getParameter("IdColor"));
        }
        // Falls back to the system's "Venta" business type when the request has none.
        tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        tipoNegocio.update(false);
	}
	
	/**
	 * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal, for
	 * example a'b becomes a''b and a\b becomes a\\b. Null is returned unchanged, and string
	 * concatenation then writes it as the text null.
	 */
	private String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Marks the prospect's follow-ups as synchronized, but only those whose owner executive
	 * belongs to a distributor other than the session's.
	 */
	private void setSincronizadoSeguimientos(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Seguimientos a, " + getSessionValue("BaseDeDatos") + ".ejecutivos b " + 
				"Set  a.Sincronizado = 1 " +
				"Where  a.IdPropietario = b.IdEjecutivo " + 
				"And IdProspecto = '" + idProspecto +"' " +
				"And b.IdDistribuidor Not In ('" + getSessionValue("IdDistribuidor") + "');  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	/**
	 * Unlike the follow-ups update, this marks every sales row of the prospect, with no
	 * distributor filter.
	 */
	private void setSincronizadoVentas(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Ventas  " + 
				"Set  Sincronizado = 1 " +
				"Where  IdProspecto = '" + idProspecto +"';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setSincronizadoDemostraciones(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Demostraciones  " + 
				"Set  Sincronizado = 1 " +
				"Where  IdProspecto = '" + idProspecto +"';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setSincronizadoRechazos(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Rechazos " + 
				"Set  Sincronizado = 1 " +
				"Where  IdProspecto = '" + idProspecto +"';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	/**
	 * Stamps the session user and the current time, in zonaHoraria, on the prospect's follow-ups
	 * whose owner executive belongs to the session's distributor, the complement of
	 * setSincronizadoSeguimientos.
	 */
	private void seguimientosProspectosdistribuidorAnterior(String idProspecto) {		
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Seguimientos a, " + getSessionValue("BaseDeDatos") + ".ejecutivos b " +
				"Set  a.IdModificado = '" + getSessionValue("IdUsuario") + "' , " +
				"a.Modificado = '" + getFechaProgramada(true, zonaHoraria) + "' " +
				" Where  a.IdPropietario = b.IdEjecutivo " + 
				"And IdProspecto = '" + idProspecto + "' " +
				"And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setProspectoBloqueado(String poolDealer, String dbDealer, String idProspecto) {
		// Runs when the new flow is off, when isBDCIntermedio holds, or when the prospect check in
		// this condition returns false.
		if(!nuevoFlujoCac || (nuevoFlujoCac && isBDCIntermedio()) || (nuevoFlujoCac && !isProspectoNissan(idProspecto))) {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			ConnectionManager connection2 = new ConnectionManager(poolDealer);

			// The same unblock is applied to the session database and to the dealer database, each
			// on its own pool connection.
			String asignacionGlobal =  "Update " + getSessionValue("BaseDeDatos") + ".Prospectos " + 
					"Set Bloqueado = 0, inactivo = 0 " +
					"Where IdProspecto = '" + idProspecto + "';";
			String asignacionLocal =  "Update " + dbDealer + ".Prospectos " + 
					"Set Bloqueado = 0, inactivo = 0 " +
					"Where IdProspecto = '" + idProspecto + "';";

			connection.execute(asignacionGlobal);
			connection2.execute(asignacionLocal);

			connection.close();
			connection2.close();
		}
	}

	/**
	 * Builds a four-column table, each column 12.5 wide, from ListaDeProspectosCompartidos. It
	 * adds one row per result in query order and an empty table when the query fails or finds
	 * nothing.
	 */
	protected TableView viewHistorialAsignacionesdigitales(String idProspecto) {
		TableView view = new TableView("AntecedentesTable");

		view.addColumn("Distribuidor", "Distribuidor", 12.5, CommonConstants.AlignType.Left);
		view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Left);
		view.addColumn("EjecutivoModificado", "Modificado", 12.5, CommonConstants.AlignType.Left);
		view.addColumn("Modificado", "Fecha", 12.5, CommonConstants.AlignType.Right);

		ConnectionManager connection = getConnectionManager(getPoolNameSource());
		if(connection.executeQuery("select IdProspecto, Distribuidor, Ejecutivo, EjecutivoModificado, Modificado From " + getSessionValue("BaseDeDatos") + ".ListaDeProspectosCompartidos Where IdProspecto = '"+idProspecto+"';")){
			while(connection.next()){
				view.addRow();
				// setValue fills cells in column order, so these four calls must match the
				// addColumn order above.
				view.setValue(connection.getString("Distribuidor"));
				view.setValue(connection.getString("Ejecutivo"));
				view.setValue(connection.getString("EjecutivoModificado"));				
				view.setValue(connection.getString("Modificado"));
			}
		}
		connection.close();

		return view;
	}
	
	/**
	 * Returns the used-vehicle catalog id whose name matches this vehicle's name, or the given
	 * idAuto when the distributor is not enabled or no name matches.
	 */
	private String getAutoSeminuevo(String idDistribuidor, String idAuto) {
		String autoTraspaso = "",
				sentenceAuto = "";
		boolean isSeminuevo = false;		
		
		//Validar que el distribuidor tenga la opcion de agregar seminuevos en caldedex
		String sentenceSeminuevos = ""
				+ "Select  IdDistribuidor, HabilitarSeminuevos "
				+ "From  sicopdb.Distribuidores "
				+ "where  HabilitarSeminuevos = 1 "
				+ "And  IdDistribuidor = '" + idDistribuidor + "' "
				+ "And IdDistribuidor In (Select  IdDistribuidor  From  sicopdb.DistribuidoresNuevoCatalogo);";
		
		Autos auto = new Autos(getDatasource(getServerPoolName()), "sicopdb");
		auto.addRow();			
		auto.setValue("IdAuto", idAuto);
		auto.searchById();
		// The new-catalog name is used as a REGEXP pattern, so it matches any used-vehicle name
		// that contains it.
		sentenceAuto = "SELECT IdAuto, Nombre  FROM sicopdbseminuevos.autos WHERE Nombre REGEXP '"+auto.getValue("Nombre")+"';";
		
		ConnectionManager connection = getConnectionManager(getParametroDeSistema("ServidorSeminuevos", "Pool"));
		
		//Validar que la opcion del distribuidor este habilitado
		if (connection.executeQuery(sentenceSeminuevos) && connection.next()) {
			do{
				isSeminuevo = connection.getBoolean("HabilitarSeminuevos");
			}while(connection.next());
		}
		
		connection.close();
		
		//Obtener el id auto de destino si se encontro el nombre en el catalogo de seminuevos		
		if(isSeminuevo) {
			ConnectionManager connAuto = getConnectionManager(getParametroDeSistema("ServidorSeminuevos", "Pool"));
			if (connAuto.executeQuery(sentenceAuto) && connAuto.next()) {
				// When several names match, the IdAuto of the last row wins.
				do{
					autoTraspaso = connAuto.getString("IdAuto");
				}while(connAuto.next());

			}
			connAuto.close();
		}
		
		// An empty result means no match, so the original id is returned unchanged.
		if(autoTraspaso.length() <= 0) {
			autoTraspaso = idAuto;
		}
		
		return autoTraspaso;
	}

	/**
	 * Returns true when the distributor appears in DistribuidoresMultiseguimiento. Any exception
	 * is printed and leaves the result false.
	 */
	protected boolean isMultiSeguimiento(String idDistribuidor) {
		boolean isMulti = false;
		boolean val = false;

		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
			// The inner catch lets the connection still be closed when the query itself throws.
			try { 
				if (connection.executeQuery("select IdDistribuidor from sicopbdc.DistribuidoresMultiseguimiento Where IdDistribuidor = '"+idDistribuidor+"';")) {
					if ( connection.next() ) {
						isMulti = true;
					}
				}
			} catch(Exception e) {
				System.out.println("isMultiSeguimiento.ConnectionManager: " + e);
			}
			connection.close();
		} catch(Exception e) {
			System.out.println("isMultiSeguimiento: " + e);
		}

		return isMulti;
	}
}
