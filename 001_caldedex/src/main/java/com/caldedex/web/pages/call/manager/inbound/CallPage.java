/*
 * Handles one inbound call request entirely in the constructor. It reads the caller number, dialed
 * number and call id from request parameters and logs them in a central table. It then finds the
 * distributor database and executive for the dialed number, trying a distributor-line lookup first
 * and an executive-extension lookup as the fallback. In that database it searches prospects by the
 * caller's phone and pushes a JSON notice over a websocket, one per match or one not-found notice.
 * It ends by writing a row to that database's monthly telephony log. Every direct connection
 * reuses the credential fields below.
 */
package com.caldedex.web.pages.call.manager.inbound;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nv.socket.SocketClient;

public final class CallPage extends CALDEDEXCommonCodeUnified {	
	/**
	 * Connection settings for the central database. Host, port, user and password come from system
	 * properties with local defaults. The same user and password are also used for the distributor
	 * connections built later from looked-up IP and port.
	 */
	String driver = "com.mysql.jdbc.Driver";
	String url = "jdbc:mysql://" + System.getProperty("whatsapp.db.host", "127.0.0.1") + ":" + System.getProperty("whatsapp.db.port", "3306") + "/sicopbdc";
	String user = System.getProperty("whatsapp.db.user", System.getProperty("db.user", "root"));
	String password = System.getProperty("whatsapp.db.password", System.getProperty("db.password", ""));
	
	public CallPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		setValidateSession(false);
		
		System.out.println( getParameter("innumber") );
		System.out.println( getParameter("dealernumber") );
		String innumber = getParameter("innumber");
		String dealernumber = getParameter("dealernumber");
		String idcall = getParameter("idcall");
		
		// The central log is written before any lookup, so every request is recorded even when the
		// lookups below fail. The helper catches its own errors.
		setBitacoraInbound("sicopbdc", innumber, dealernumber, idcall);
		
		// These stay empty unless a lookup branch sets them, and they are what the telephony log
		// at the end receives.
		String idProspecto = "";
		String idEjecutivo = "";
		
		String dataBase = "";
		String urlDataBase = "";
		// Stays "1" unless the resolved database name contains POSTVENTA in any letter case, in
		// which case it becomes "2". For example, "ventas_postventa" gives "2".
		String negocio = "1";
		
		// With an empty dialed number, both the lookups and the telephony log are skipped.
		if ( dealernumber.length() > 0  ) {
			try{
				ConnectionManager c = new ConnectionManager( driver, url, user, password);
				try{
					// First branch: the dialed number is looked up as a distributor phone line.
					// The query has no LIMIT, so only the first matching row is used.
					if( c.executeQuery( getSelectDataConnection(dealernumber) )  ) {
						
						if(c.next() ) {
							// The host, port and schema come from the row, but the credentials are
							// the fields' values, not the selected User and Password columns.
							String URL = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
							if ( c.getString("BaseDeDatos").toUpperCase().contains("POSTVENTA") ) {
								negocio = "2";
							}
							
							ConnectionManager prospecto = new ConnectionManager(driver, URL, user, password);
							// A row is already read by next() before the do-while, so the loop
							// body handles that row first. The prospect query ends in LIMIT 1, so
							// the body runs at most once.
							if ( prospecto.executeQuery( getSelectDataProspecto(c.getString("BaseDeDatos"), innumber)) && prospecto.next() ) {
								do {
									Prospectos daoProspectos = new Prospectos(getDatasource(c.getString("poolDeConexion")), c.getString("BaseDeDatos"));
									daoProspectos.addRow();
						            daoProspectos.setValue("IdProspecto", getParameter("IdProspecto"));
						            daoProspectos.searchById();
						            
						            // In this branch the notice goes to the prospect's
						            // IdPropietario, while the extension branches notify the
						            // looked-up idEjecutivo.
						            WebNotifications(true, innumber, prospecto.getString("IdPropietario"), prospecto.getString("IdProspecto"), prospecto.getString("Prospecto"), negocio, 
				                			getSeguimientoProximo( prospecto.getString("IdProspecto") , c.getString("poolDeConexion"), c.getString("BaseDeDatos"), c.getString("Marca")  ) );
								}while( prospecto.next() );
							}else {		
								// No prospect was found through the distributor line, so the same
								// cursor c is reused to run the extension lookup. This replaces
								// its previous result.
								if (c.executeQuery( getSelectDataConnectionExtension( dealernumber.replace("04820", "") ) ) ) {
									if ( c.next() ) {
										if ( c.getString("BaseDeDatos").toUpperCase().contains("POSTVENTA") ) {
											negocio = "2";
										}
										
										
										String url2 = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
										dataBase = c.getString("BaseDeDatos");
										urlDataBase = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
										prospecto = new ConnectionManager(driver, url2, user, password);
										if (prospecto.executeQuery( getSelectDataProspecto( c.getString("BaseDeDatos"), innumber )) && prospecto.next() ) {
											do {													
												idProspecto = prospecto.getString("IdProspecto");
												idEjecutivo = c.getString("idEjecutivo");
												WebNotifications(true, innumber, c.getString("idEjecutivo"), prospecto.getString("IdProspecto"), prospecto.getString("Prospecto"), negocio, 
														getSeguimientoProximo(idProspecto, c.getString("poolDeConexion"), c.getString("BaseDeDatos"), c.getString("Marca")));
											}while( prospecto.next() );
										} else {
											WebNotifications(false, innumber, c.getString("idEjecutivo"), "", "", negocio, "");
											idProspecto = innumber;
											idEjecutivo = c.getString("idEjecutivo");
										}
										WebNotifications(false, innumber, c.getString("IdEjecutivo"), "", "", negocio, "");
										prospecto.close();
									}
								}
							}
							
							// In this branch, after either sub-path, the logged prospect id is the
							// caller number and the executive is read from the prospect cursor's
							// IdPropietario column. This overrides values set just above.
							idProspecto = innumber;
							idEjecutivo = prospecto.getString("IdPropietario");
							prospecto.close();
							
						}else {
							// The dialed number matched no distributor line, so it is tried as an
							// executive extension after stripping every "04820" substring.
							if (c.executeQuery( getSelectDataConnectionExtension( dealernumber.replace("04820", "") ) ) ) {
								if ( c.next() ) {
									if ( c.getString("BaseDeDatos").toUpperCase().contains("POSTVENTA") ) {
										negocio = "2";
									}
									String URL = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
									dataBase = c.getString("BaseDeDatos");
									urlDataBase = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
									ConnectionManager prospecto = new ConnectionManager(driver, URL, user, password);
									if (prospecto.executeQuery( getSelectDataProspecto( c.getString("BaseDeDatos"), innumber )) && prospecto.next() ) {
										do {
											idProspecto = prospecto.getString("IdProspecto");
											idEjecutivo = c.getString("idEjecutivo");
											WebNotifications(true, innumber, c.getString("idEjecutivo"), prospecto.getString("IdProspecto"), prospecto.getString("Prospecto"), negocio, 
													getSeguimientoProximo(idProspecto, c.getString("poolDeConexion"), c.getString("BaseDeDatos"), c.getString("Marca")));
										}while( prospecto.next() );
									}else {										
										WebNotifications(false, innumber, c.getString("idEjecutivo"), "", "", negocio, "");
										idProspecto = innumber;
										idEjecutivo = c.getString("idEjecutivo");
									}
									prospecto.close();
								}
							}
						}
					}else {
						// The distributor-line query itself returned false, so the same extension
						// fallback runs.
						if (c.executeQuery( getSelectDataConnectionExtension( dealernumber.replace("04820", "") ) ) ) {
							if ( c.next() ) {
								
								if ( c.getString("BaseDeDatos").toUpperCase().contains("POSTVENTA") ) {
									negocio = "2";
								}
								
								String URL = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
								dataBase = c.getString("BaseDeDatos");
								urlDataBase = "jdbc:mysql://" + c.getString("IP") + ":" + c.getString("Puerto") + "/" + c.getString("BaseDeDatos");
								ConnectionManager prospecto = new ConnectionManager(driver, URL, user, password);
								if (prospecto.executeQuery( getSelectDataProspecto( c.getString("BaseDeDatos"), innumber )) && prospecto.next() ) {
									do {											
										idProspecto = prospecto.getString("IdProspecto");
										idEjecutivo = c.getString("idEjecutivo");
										WebNotifications(true, innumber, c.getString("idEjecutivo"), prospecto.getString("IdProspecto"), prospecto.getString("Prospecto"), negocio, 
												getSeguimientoProximo(idProspecto, c.getString("poolDeConexion"), c.getString("BaseDeDatos"), c.getString("Marca")));
									}while( prospecto.next() );
								}else {
									WebNotifications(false, innumber, c.getString("idEjecutivo"), "", "", negocio, "");
									idProspecto = innumber;
									idEjecutivo = c.getString("idEjecutivo");
								}
								prospecto.close();
							}
						}
					}
				}catch(Exception ex ) {
					System.out.println("CallPage.ConnectionManager" + ex);
				}
				
				c.close();
				
			}catch(Exception ex ) {
				System.out.println("CallPage" + ex);
			}
			
			// This always runs for a non-empty dialed number, even when every lookup failed and
			// dataBase and urlDataBase are still empty. The start time is now, the end is the
			// "1900-01-01" placeholder, and status and verified are 0.
			setBitacoraTelefonia(dataBase, urlDataBase, idEjecutivo, dealernumber.replace("04820", ""), idProspecto, innumber, getCurrentSQLDateTime(), "1900-01-01", 0, idcall, 0);
		}
    }
	
	/**
	 * Builds the JSON payload by hand. isProspecto becomes the quoted text "true" or "false". A
	 * null argument yields the quoted text "null", because escapeJson returns null and string
	 * concatenation prints it. The endpoint path ends with the raw executive id. Any exception is
	 * printed and swallowed, so a failed send does not stop the caller's loop.
	 */
	public void WebNotifications(boolean isProspecto, String telefono, String idEjecutivo, String idProspecto, String nombreProspecto, String negocio, String idSeguimiento) {
		try{					
			SocketClient wss = new SocketClient();
            String data = " {\"isProspecto\":\"" + isProspecto + "\", \"Telefono\":\"" + escapeJson(telefono) + "\", \"IdEjecutivo\":\"" + escapeJson(idEjecutivo) + "\", \"IdProspecto\":\"" + escapeJson(idProspecto) + "\", \"NombreProspecto\":\"" + escapeJson(nombreProspecto) + "\", \"isNegocio\":\"" + escapeJson(negocio) + "\", \"idSeguimiento\":\"" + escapeJson(idSeguimiento) + "\"}";
            wss.ConexionWs_Wss(data , "wss://www.callnotify.example:8301/mensajes/call/" + idEjecutivo);
		}catch(Exception ex ) {
			System.out.println("WebNotifications" + ex);
		}
	}
	
	/**
	 * Creates the table if it is missing and then inserts one row, both over a fresh central
	 * connection. Errors from either step go to registerError and are never thrown.
	 */
	private void setBitacoraInbound(String dataBase, String innumber, String dealernumber, String idCall) {
		try{
			ConnectionManager c = new ConnectionManager( driver, url, user, password);
			try {
				c.execute( createTableBitacoraInbound(dataBase) );
				c.execute( insertBitacoraInbound(dataBase, innumber, dealernumber, idCall) );
			}catch(Exception ex ) {
				registerError("setBitacoraInbound", ex);
			}
			c.close();
		}catch(Exception ex ) {
			registerError("setBitacoraInbound", ex);
		}
	}
	
	// Escapes a value for use inside a double-quoted JSON string
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// The extra 16 characters leave room for escapes without an immediate resize.
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (ch < 0x20) {
						sb.append(String.format("\\u%04x", (int) ch));
					} else {
						sb.append(ch);
					}
			}
		}
		return sb.toString();
	}
	
	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes doubled. For example, O'Brien becomes O''Brien
		// and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Joins distributor phone lines to distributor connection data by iddistribuidor and filters
	 * on an exact phone match.
	 */
	private String getSelectDataConnection(String telefono) {
		String s="";
		s += " SELECT ";
		s += "     a.IdDistribuidor, ";
		s += "     a.telefono, ";
		s += "     b.IdMarca, ";
		s += "     b.Marca, ";
		s += "     b.IdBaseDeDatos, ";
		s += "     b.BaseDeDatos, ";
		s += "     IP, ";
		s += "     Puerto, ";
		s += "     User, ";
		s += "     Password, ";
		s += "     poolDeConexion ";
		s += " FROM ";
		s += "     distribuidorestelefonia a, ";
		s += "     datosdistribuidores b ";
		s += " WHERE ";
		s += "     a.iddistribuidor = b.iddistribuidor ";
		s += "     And Telefono = '" + escapeSql(telefono) + "'";
		return s;
	} 
	
	/**
	 * Joins executives, their telephony rows and distributor data. It matches the extension and
	 * keeps one row ordered by actualizado ascending. Only this query returns idEjecutivo, which
	 * is why just the extension branches read that column.
	 */
	private String getSelectDataConnectionExtension(String telefono) {
		String s="";
		s += " SELECT ";
		s += "     a.IdDistribuidor, ";
		s += "     a.telefono, ";
		s += "     c.IdMarca, ";
		s += "     c.Marca, ";
		s += "     c.IdBaseDeDatos, ";
		s += "     c.BaseDeDatos, ";
		s += "     c.IP, ";
		s += "     c.Puerto, ";
		s += "     c.User, ";
		s += "     c.Password, ";
		s += "     c.poolDeConexion, a.idEjecutivo ";
		s += " FROM ";
		s += "     ejecutivos a, ";
		s += "     ejecutivostelefonia b, ";
		s += "     datosdistribuidores c ";
		s += " WHERE ";
		s += "     a.idejecutivo = b.idejecutivo ";
		s += "         AND a.iddistribuidor = c.iddistribuidor ";
		s += "         AND Extension = '" + escapeSql(telefono) + "' Order By actualizado  Limit 1 ; ";
		return s;
	} 
	
	/**
	 * Runs one SELECT per phone column: Telefono1, Telefono2, Oficina1, Oficina2 and Celular.
	 * UNION drops duplicate rows, and the trailing ORDER BY registro DESC LIMIT 1 applies to the
	 * combined result, so only the most recently registered match is returned. The schema name is
	 * inserted without escaping.
	 */
	private String getSelectDataProspecto(String dataBase, String telefono) {
		String s="";
		String tel = escapeSql(telefono);
		s += " select IdProspecto, Concat_Ws(' ',Nombre, Paterno, Materno) As Prospecto, registro, IdPropietario from " + dataBase + ".prospectos where Telefono1 = '" + tel + "'   union ";
		s += " select IdProspecto, Concat_Ws(' ',Nombre, Paterno, Materno) As Prospecto, registro, IdPropietario from " + dataBase + ".prospectos where Telefono2 = '" + tel + "'   union ";
		s += " select IdProspecto, Concat_Ws(' ',Nombre, Paterno, Materno) As Prospecto, registro, IdPropietario from " + dataBase + ".prospectos where Oficina1 = '" + tel + "'   union ";
		s += " select IdProspecto, Concat_Ws(' ',Nombre, Paterno, Materno) As Prospecto, registro, IdPropietario from " + dataBase + ".prospectos where Oficina2 = '" + tel + "'   union ";
		s += " select IdProspecto, Concat_Ws(' ',Nombre, Paterno, Materno) As Prospecto, registro, IdPropietario from " + dataBase + ".prospectos where Celular = '" + tel + "'   order by registro desc  limit 1; ";
		return s;
	} 
	
	/**
	 * The table is created on demand in the given schema before each insert.
	 */
	private String createTableBitacoraInbound(String dataBase){
	    String sql = "";
	    sql += " CREATE TABLE IF NOT EXISTS " + dataBase + ".bitacorainbound ( ";
	    sql += "   idBitacoraInbound INT NOT NULL AUTO_INCREMENT, ";
	    sql += "   innumber VARCHAR(45) NULL, ";
	    sql += "   dealernumber VARCHAR(45) NULL, ";
	    sql += "   Registro DATETIME NOT NULL, ";
	    sql += "   PRIMARY KEY (idBitacoraInbound)); ";                                         

	    return sql;
    }
	
	/**
	 * Registro is set from the database server's Now(), not from the application clock.
	 */
	private String insertBitacoraInbound(String dataBase, String innumber, String dealernumber, String idCall){
	    String sql = "";
	    sql += " Insert Into " + dataBase + ".bitacorainbound ( ";
	    sql += "   innumber, ";
	    sql += "   dealernumber, ";
	    sql += "   idCall, ";
	    sql += "   Registro ";
	    sql += "   ) ";
	    sql += "   Values ";
	    sql += "   ( ";
	    sql += "   '" + escapeSql(innumber) + "', ";
	    sql += "   '" + escapeSql(dealernumber) + "', ";
	    sql += "   '" + escapeSql(idCall) + "', ";
	    sql += "   Now() ";
	    sql += "   ) ";
	    return sql;
    }   
	
	/**
	 * The table name gets the current year and month appended, so each month writes to its own
	 * table.
	 */
	public String createTableBitacoraTelefonia(String dataBase){
	    String sql = "";
	    sql += " CREATE TABLE IF NOT EXISTS " + dataBase + ".BitacoraTelefonia" + getCurrentYear() + getCurrentMonth() + " ( ";
	    sql += "   IdBitacora INT NOT NULL AUTO_INCREMENT, ";
	    sql += "   IdEjecutivo VARCHAR(10) NOT NULL DEFAULT '', ";
	    sql += "   Extension VARCHAR(10) NOT NULL DEFAULT '', ";
	    sql += "   IdProspecto VARCHAR(30) NOT NULL DEFAULT '', ";
	    sql += "   Telefono VARCHAR(25) NOT NULL DEFAULT '', ";
	    sql += "   Inicio DATETIME NOT NULL DEFAULT \"1900-01-01\", ";
	    sql += "   Fin DATETIME NOT NULL DEFAULT \"1900-01-01\", ";
	    sql += "   Status TINYINT NOT NULL DEFAULT 0, ";
	    sql += "   Tipo TINYINT NOT NULL DEFAULT 0, ";
	    sql += "   Verificado TINYINT NOT NULL DEFAULT 0, ";
	    sql += "   referencia VARCHAR(90) NOT NULL DEFAULT '', ";
	    sql += "   PRIMARY KEY (IdBitacora));     ";
	    
	    return sql;
    } 
	
	/**
	 * Tipo is fixed at 1, idOperacion is stored in the referencia column, and status and
	 * verificado are inserted as unquoted numbers. The table-name suffix is computed here again,
	 * separately from the create statement.
	 */
	public String insertTableBitacoraTelefonia(String dataBase, String idejecutivo, String extension, String idProspecto, String telefono, String inicio, String fin, int status, String idOperacion, int verificado){
	    String sql = "";
	    sql += "   INSERT INTO " + dataBase + ".BitacoraTelefonia" + getCurrentYear() + getCurrentMonth() + " ";
	    sql += "   ( ";
	    sql += "   IdEjecutivo, ";
	    sql += "   Extension, ";
	    sql += "   IdProspecto, ";
	    sql += "   Telefono, ";
	    sql += "   Inicio, ";
	    sql += "   Fin, ";
	    sql += "   Status, ";
	    sql += "   Tipo, ";
	    sql += "   referencia, ";
	    sql += "   Verificado ";
	    sql += "   ) ";
	    sql += "   VALUES ";
	    sql += "   ( ";
	    sql += "   '" + escapeSql(idejecutivo) + "', ";
	    sql += "   '" + escapeSql(extension) + "', ";
	    sql += "   '" + escapeSql(idProspecto) + "', ";
	    sql += "   '" + escapeSql(telefono) + "', ";
	    sql += "   '" + escapeSql(inicio) + "', ";
	    sql += "   '" + escapeSql(fin) + "', ";
	    sql += "   " + status + ", ";
	    sql += "   1, ";
	    sql += "   '" + escapeSql(idOperacion) + "', ";
	    sql += "   " + verificado + " ";
	    sql += "   ); ";
	    return sql;
    }
	
	/**
	 * Connects to the URL passed in, which is the resolved distributor database and not the
	 * central one. It creates the monthly table and then inserts. Errors from connecting or
	 * executing go to registerError.
	 */
	private void setBitacoraTelefonia(String dataBase, String url, String idejecutivo, String extension, String idProspecto, String telefono, String inicio, String fin, int status, String idOperacion, int verificado){
		try{
			ConnectionManager c = new ConnectionManager( driver, url, user, password);
			try {
				c.execute( createTableBitacoraTelefonia(dataBase) );
				c.execute( insertTableBitacoraTelefonia(dataBase, idejecutivo, extension, idProspecto, telefono, inicio, fin, status, idOperacion, verificado) );
			}catch(Exception ex ) {
				registerError("setBitacoraTelefonia", ex);
			}
			c.close();
		}catch(Exception ex ) {
			registerError("setBitacoraTelefonia", ex);
		}		
	}
	
	/**
	 * Finds the follow-up with the latest Programada among rows whose Cumplida year is 1900, the
	 * same placeholder year used for Fin in the telephony log. It joins the activity-detail table
	 * in the schema named by marca and uses a pooled connection rather than the credential fields.
	 * It returns "" when nothing is found or on error.
	 */
	protected String getSeguimientoProximo(String idProspecto, String pool, String baseDeDatos, String marca) {
		String s = "",
			   idseg = "";
		s += " SELECT ";
		s += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		s += " FROM ";
		s += "     " + baseDeDatos + ".seguimientos a, ";
		s += "     " + marca + ".tipoactividaddetalle b ";
		s += " WHERE ";
		s += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		s += "         AND YEAR(Cumplida) = 1900 ";
		s += "         AND idProspecto = '" + idProspecto + "'  ";
		s += " ORDER BY Programada DESC ";
		s += " LIMIT 1     ";
		try{
			ConnectionManager c = getConnectionManager(getDatasource(pool));
			try {
				if (c.executeQuery(s)) {
					if(c.next()) {
						idseg = c.getString("IdSeguimiento");
					}
				}
			}catch(Exception ex ) {
				registerError("getSeguimientoProximo", ex);
			}
			c.close();
		}catch(Exception ex ) {
			registerError("getSeguimientoProximo", ex);
		}
		return idseg;
	}
}
