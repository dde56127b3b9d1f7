/*
 * Handles a form submission that creates a help-desk user. The constructor checks the password
 * confirmation, then the email format, then the password policy, and opens transactions on a BDC
 * connection and a server connection. guardarObjetosBD mirrors the request into the
 * distributor-side executive and user tables and calls the relation helpers (levels, areas,
 * categories, profiles, hospitality), which delete an executive's existing links and insert the
 * submitted ones. Only after both transactions commit are the optional telephony, mail account,
 * distributor and CDR rows written and the browser redirected. A failed check or main insert rolls
 * back both connections and shows an error message, and escapeSql and quoteSqlList build quoted
 * literals for the hand-written SQL in the helpers.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefoniacdr;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopbdc.UsuariosBDCGM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to create a page to allow insert ejecutivos information
 */
public class InsertPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Distributor-side executive row, bound to the server pool and dealer database in the
	 * constructor, then filled and inserted by guardarObjetosBD.
	 */
	Ejecutivos unEjecutivoBD;

	/**
	 * Constructor of class
	 * @param request http request object
	 * @param response http response object
	 */
	public InsertPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		// Created before the session check, so the field is set even when the session is invalid
		// and nothing else runs.
		unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		if ( isValidSession() ) {
			try {
				// connection writes the sicopbdc tables and connectionDB writes the server
				// database; every failure branch below rolls back and closes both of them.
				ConnectionManager connection = getConnectionManager(getBDCPoolName());
				ConnectionManager connectionDB = getConnectionManager(getServerPoolName());
				try {
					// The first check that fails chooses the error message, and no row is written
					// in that case.
					if (getParameter("Password").equals(getParameter("Confirmation"))) {
						if (isValidEmail(getParameter("eMail"))) {
							if (isValidPassword(getParameter("Password")) ){
								com.caldedex.web.common.database.sicopbdc.Ejecutivos   ejecutivo= new com.caldedex.web.common.database.sicopbdc.Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
								Usuarios  usuario= new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
								UsuariosBDCGM usuariosbdcgm =  new UsuariosBDCGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());
								// Fills all three tables from the request parameters for an
								// insert; the setValue calls that follow run afterwards, so they
								// replace any request value for the same column.
								initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { ejecutivo, usuario, usuariosbdcgm});
								// The user row takes the executive's id, so both sicopbdc rows and
								// every later related row (telephony, mail, CDR, relations) share
								// one identifier.
								usuario.setValue("IdUsuario", ejecutivo.getValue("IdEjecutivo"));
								connection.beginTransaction();
								connectionDB.beginTransaction();
								// Encrypted before guardarObjetosBD runs, so the distributor-side
								// user row copies the encrypted value rather than the typed one.
								usuario.setValue("Password", encrypt(usuario.getValue("Password")));
								usuario.setValue("IdBaseDeDatos",getSessionManager().getString("IdBaseDeDatos"));
								usuario.setValue("UltimaFechaDeAcceso", getCurrentSQLDateTime());
								usuario.setValue("Rol", getParameter("Rol"));
								// The server-database rows go first. Because && short-circuits,
								// the sicopbdc executive insert runs only when guardarObjetosBD
								// reports success, and the user insert runs only after the
								// executive insert succeeds.
								boolean guardoObjectosBDC = guardarObjetosBD(ejecutivo, usuario, connectionDB);
								if(guardoObjectosBDC && connection.execute(ejecutivo.getInsertSentences(), false) && connection.execute(usuario.getInsertSentences(), false)){
									// Both connections commit only here; the telephony, mail,
									// distributor and CDR rows below are written after this commit
									// rather than inside the transaction.
									connection.commit();
									connectionDB.commit();
									EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
									telefonia.addRow();
									// The telephony row is keyed by the new user id.
									telefonia.setValue("IdEjecutivo", usuario.getValue("IdUsuario"));
									initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { telefonia });
									// count tallies the telephony fields the request supplied, and
									// the row is inserted only when count > 0. For example, a
									// request with just Extension gives count 1 and inserts a row
									// holding that extension alone, while a request with none of
									// the fields gives 0 and skips the insert.
									int count = 0;
									if (isValidParameter("UserTelefonia")) {
										telefonia.setValue("User", getParameter("UserTelefonia"));
										count++;
									}
									if (isValidParameter("PasswordTelefonia")) {
										telefonia.setValue("Password", getParameter("PasswordTelefonia"));
										count++;
									}
									if (isValidParameter("Agente")) {
										telefonia.setValue("Agente", getParameter("Agente"));
										count++;
									}
									if (isValidParameter("Extension")) {
										telefonia.setValue("Extension", getParameter("Extension"));
										count++;
									}
									// Servidor is read only for provider 1; for any other provider
									// it is ignored and does not add to count.
									if ((getSessionInteger("ProveedorTelefonico") == 1)) {
										if (isValidParameter("Servidor")) {
											telefonia.setValue("Servidor", getParameter("Servidor"));
											count++;
										}
									}
									// A fixed timestamp constant is stored as the last-update
									// value of the new telephony row.
									telefonia.setValue("Actualizado", "1900-01-01 00:00:00");

									CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
									correo.addRow();
									correo.setValue("IdUsuario", usuario.getValue("IdUsuario"));
									initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { correo });
									if ( isValidParameter("ServidorSMTP") )
										correo.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
									if ( isValidParameter("ServidorPOP") )
										correo.setValue("ServidorPOP", getParameter("ServidorPOP"));
									if (isValidParameter("PuertoSMTP"))
										correo.setValue("PuertoSMTP", getParameter("PuertoSMTP"));
									if (isValidParameter("PuertoPOP"))
										correo.setValue("PuertoPOP", getParameter("PuertoPOP"));
									// The display name joins the first, second, paternal and
									// maternal name parameters with single spaces, in that order.
									correo.setValue("Nombre", getParameter("Nombre") + " " + getParameter("SegundoNombre") + " " + getParameter("Paterno") +  " " + getParameter("Materno"));
									correo.setValue("Registro", getCurrentSQLDate());
									correo.setValue("FirmaCorreo", "0");
									// The mail server id comes from the system parameter
									// Correo/Servidor, not from the request.
									correo.setValue("IdServidorCorreo", getParametroDeSistema("Correo", "Servidor"));
									if(isValidParameter("PasswordCorreo"))
										correo.setValue("Password", getParameter("PasswordCorreo"));
									if(isValidParameter("eMailCorreo"))
										correo.setValue("eMail", getParameter("eMailCorreo"));
									correo.setValue("UltimaSincronizacionCorreo", "1900-01-01 00:00:00");
									// getGrupo picks the least-populated mail group at the moment
									// of the insert.
									correo.setValue("Grupo",getGrupo());


									correo.setValue("LoginCorrecto", true);
									// Reapplies the optional mail fields from the request and adds
									// STARTTLS, MantenerCorreosServidor, User and Activo, which
									// are set nowhere else in the constructor.
									getCorreoBD(correo);
									correo.insert(false);
									if (count > 0)
										telefonia.insert(false);
									// Distributor links are rewritten only when isValidParameters
									// accepts ColumnsDistribuidoresQuery, and the id passed is the
									// IdEjecutivo request parameter.
									if(isValidParameters("ColumnsDistribuidoresQuery")){
										getInsertDistribuidores(this.getParameter("IdEjecutivo"));
									}
									//INICIA AGREGAR usuario CDRs
									if (getSessionBoolean("Telefonia")) {
										setEjecutivosTelefoniaExtension();
										// A CDR account row is added only when the session has
										// telephony on and the provider is 1; its user, password,
										// IP and port all come from the Telefonia system
										// parameters, not from the request.
										if (getSessionInteger("ProveedorTelefonico") == 1) {
											EjecutivosTelefoniacdr ejecutivosTelefoniacdr = new EjecutivosTelefoniacdr(getDatasource(getBDCPoolName()),getBDCDatabaseName());
											ejecutivosTelefoniacdr.addRow();
											ejecutivosTelefoniacdr.setValue("IdEjecutivo", usuario.getValue("IdUsuario"));
											ejecutivosTelefoniacdr.setValue("User", getParametroDeSistema("Telefonia", "User"));
											ejecutivosTelefoniacdr.setValue("Password", getParametroDeSistema("Telefonia", "Password"));
											ejecutivosTelefoniacdr.setValue("IP", getParametroDeSistema("Telefonia", "IP"));
											ejecutivosTelefoniacdr.setValue("Port", getParametroDeSistema("Telefonia", "Port"));
											ejecutivosTelefoniacdr.insert(false);
										}
									}
									//TERMINA AGREGAR usuario CDRs
									getResponseScript().redirect("catalogs/usuarios/help/desk/index.html");
								} else {
									connection.rollback();
									connectionDB.rollback();
									getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
									getResponseScript().showMessage();
								}
								// Reached after both the success branch and the rollback branch;
								// the validation branches below close their own connections.
								connection.close();
								connectionDB.close();
							} else {
								connection.rollback();
								connectionDB.rollback();
								getResponseScript().addError("La contraseña no cumple con las políticas de seguridad, debe de tener una longitud de entre 8 y 20 caracteres, incluir números, minúsculas y mayusculas.");
								getResponseScript().showMessage();
								connection.close();
								connectionDB.close();
							}
						} else {
							connection.rollback();
							connectionDB.rollback();
							getResponseScript().addError("El email no cumple con las políticas de seguridad.");
							getResponseScript().showMessage();
							connection.close();
							connectionDB.close();
						}
					} else {
						connection.rollback();
						connectionDB.rollback();
						getResponseScript().addError("Favor de verificar contraseñas");
						getResponseScript().showMessage();
						connection.close();
						connectionDB.close();
					}
				} catch(Exception e) {
					connection.rollback();
					connectionDB.rollback();
					connection.close();
					connectionDB.close();
					registerError("InsertPage.ConnectionManager", e);
				}
			} catch(Exception e){
				registerError("InsertPage", e);
			}
		}
	}
	/**
	 * Copies each optional mail setting onto the row only when its parameter is valid, so absent
	 * fields keep whatever value the row already holds; LoginCorrecto is always set to true.
	 */
	private void getCorreoBD(CuentasDeCorreo correo) {
		if (isValidParameter("eMailCorreo"))
			correo.setValue("eMail", getParameter("eMailCorreo"));
		if (isValidParameter("ServidorPOP"))
			correo.setValue("ServidorPOP", getParameter("ServidorPOP"));
		if (isValidParameter("PuertoPOP"))
			correo.setValue("PuertoPOP", getParameter("PuertoPOP"));
		if (isValidParameter("ServidorSMTP"))
			correo.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
		if (isValidParameter("PuertoSMTP"))
			correo.setValue("PuertoSMTP", getParameter("PuertoSMTP"));
		if (isValidParameter("STARTTLS"))
			correo.setValue("STARTTLS", getParameter("STARTTLS"));
		if (isValidParameter("MantenerCorreosServidor"))
			correo.setValue("MantenerCorreosServidor", getParameter("MantenerCorreosServidor"));
		if (isValidParameter("User"))
			correo.setValue("User", getParameter("User"));
		if (isValidParameter("PasswordCorreo"))
			correo.setValue("Password", getParameter("PasswordCorreo"));
		if (isValidParameter("ActivoMail"))
			correo.setValue("Activo", getParameter("ActivoMail"));
		correo.setValue("LoginCorrecto", true);
	}

	/*
	 * 	Método con el que se guardan los objetos de la base de CALDEDEX 
	 * */
	private boolean guardarObjetosBD(com.caldedex.web.common.database.sicopbdc.Ejecutivos ejecutivo, Usuarios usuarios, ConnectionManager connection) {
		// Stays false unless both inserts at the end succeed.
		boolean guardado = false;
		// Distributor-side user row in the server pool under getDatabaseName(), a separate getter
		// from the getDealerDatabase() used for unEjecutivoBD.
		com.caldedex.web.common.database.caldedex.distribuidor.Usuarios   usuariosBD= new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(getServerPoolName()), this.getDatabaseName());
		this.initTableWithRequest(CommonConstants.TransactionType.Insert,
				new Table[]{this.unEjecutivoBD,usuariosBD});

		// Identity and contact fields are copied from the sicopbdc executive, so both databases
		// carry the same id and names; SegundoNombre is stored as a single space whatever the
		// request holds.
		unEjecutivoBD.setValue("IdEjecutivo", ejecutivo.getValue("IdEjecutivo"));
		unEjecutivoBD.setValue("Nombre", ejecutivo.getValue("Nombre"));
		unEjecutivoBD.setValue("SegundoNombre", " ");
		unEjecutivoBD.setValue("Paterno", ejecutivo.getValue("Paterno"));
		unEjecutivoBD.setValue("Materno", ejecutivo.getValue("Materno"));
		unEjecutivoBD.setValue("Genero", ejecutivo.getValue("Genero"));
		unEjecutivoBD.setValue("Telefono", ejecutivo.getValue("Telefono"));
		unEjecutivoBD.setValue("Celular", ejecutivo.getValue("Celular"));
		unEjecutivoBD.setValue("Radio", getParameter("Radio"));
		unEjecutivoBD.setValue("ClaveRadio", getParameter("ClaveRadio"));
		unEjecutivoBD.setValue("RepresentarReporteVentas", getParameter("RepresentarReporteVentas"));		
		// When the session flag HabilitarDigital is on, ROP reporting is forced to "1"; otherwise
		// the request value is used.
		unEjecutivoBD.setValue("RepresentarReporteROP",  getSessionBoolean("HabilitarDigital") ? "1": getParameter("RepresentarReporteROP"));
		unEjecutivoBD.setValue("MetaCaptacion", getParameter("MetaCaptacion"));
		// A missing or invalid IdGrupo falls back to the fixed ten-character default.
		unEjecutivoBD.setValue("IdGrupo", (isValidParameter("IdGrupo") ? getParameter("IdGrupo") : "0000000000"));
		unEjecutivoBD.setValue("IdDistribuidor", ejecutivo.getValue("IdDistribuidor"));
		unEjecutivoBD.setValue("PozoActivo", getParameter("PozoActivo"));      
		unEjecutivoBD.setValue("Registro", getCurrentSQLDateTime());
		unEjecutivoBD.setValue("Referencia", ejecutivo.getValue("IdEjecutivo"));
		unEjecutivoBD.setValue("IdCreado", getSessionValue("IdUsuario"));
		unEjecutivoBD.setValue("IdUnidad", getParameter("IdUnidad"));
		unEjecutivoBD.setValue("Digital",getParameter("Digital"));
		unEjecutivoBD.setValue("AplicarCoaching",getParameter("AplicarCoaching"));
		unEjecutivoBD.setValue("NumeroRCN",getParameter("NumeroRCN"));
		unEjecutivoBD.setValue("Modificado", getCurrentSQLDateTime());
		unEjecutivoBD.setValue("IdModificado", getSessionValue("IdUsuario"));
		// MarcaDistribuidor defaults to "0" when no brand option was submitted.
		unEjecutivoBD.setValue("MarcaDistribuidor",(isValidParameter("MarcasDistribuidoresOptions")?getParameter("MarcasDistribuidoresOptions"):"0"));
		if (isValidParameter("IdHorario"))
			unEjecutivoBD.setValue("IdHorario", getParameter("IdHorario"));
		usuariosBD.setValue("IdUsuario", ejecutivo.getValue("IdEjecutivo"));
		usuariosBD.setValue("IdBaseDeDatos", getSessionManager().getString("IdBaseDeDatos"));
		// The full name is Nombre, Paterno and Materno joined by spaces; the second name is left
		// out here.
		usuariosBD.setValue("Nombre",ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " +ejecutivo.getValue("Materno"));
		usuariosBD.setValue("eMail",usuarios.getValue("eMail"));
		usuariosBD.setValue("Login",usuarios.getValue("Login"));
		usuariosBD.setValue("Password",usuarios.getValue("Password"));
		// Profile, agenda, authorization and delivery-type columns get fixed values rather than
		// request values.
		usuariosBD.setValue("IdPerfil",1);
		usuariosBD.setValue("IdMarca",getSessionManager().getString("IdMarca"));
		usuariosBD.setValue("AgendaVista","1");
		usuariosBD.setValue("AgendaIntervalo","30");
		usuariosBD.setValue("AgendaInicio","9");
		usuariosBD.setValue("AgendaFin","19");
		usuariosBD.setValue("Autorizado","1");
		usuariosBD.setValue("TipoEnvio","2");      
		usuariosBD.setValue("IdCreado", getSessionValue("IdUsuario"));
		usuariosBD.setValue("VersionProductiva", getSessionValue("VersionProductiva"));
		// The times are built from separate hour and minute fields; for example, HoraInicioHour 08
		// and HoraInicioMinute 30 give 08:30:00.
		usuariosBD.setValue("HoraInicio", getParameter("HoraInicioHour") + ":" + getParameter("HoraInicioMinute") + ":00");
		usuariosBD.setValue("HoraFin", getParameter("HoraFinHour") + ":" + getParameter("HoraFinMinute") + ":00");
		// An explicit IdNivelDeAcceso is stored first, but a recognized TipoAcceso below
		// overwrites it.
		if(isValidParameter("IdNivelDeAcceso")){
			usuariosBD.setValue("IdNivelDeAcceso",getParameter("IdNivelDeAcceso"));
		}
		if ( isValidParameter("TipoAcceso") ) {
			// Each of the six known access-type codes maps to a fixed three-digit access level and
			// stores ColumnsNivelAccesoQuery as that level's reference; for example, TZ yields
			// level 006. An unknown code reaches default and leaves the level set above unchanged,
			// with no reference set.
			switch (getParameter("TipoAcceso")){
			case "TC": 				
				usuariosBD.setValue("IdNivelDeAcceso","001");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;

			case "TZ": 				
				usuariosBD.setValue("IdNivelDeAcceso","006");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;

			case "TR": 				
				usuariosBD.setValue("IdNivelDeAcceso","005");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;

			case "TP":
				usuariosBD.setValue("IdNivelDeAcceso","004");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;

			case "TMa":
				usuariosBD.setValue("IdNivelDeAcceso","002");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));										
				break;

			case "TDi":
				usuariosBD.setValue("IdNivelDeAcceso","003");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			default:
				break;
			}


		}
		
		ejecutivo.getValue("IdEjecutivo");
		// The relation helpers run before the two main inserts below, and they get their own
		// connection managers from the pool name instead of using the connection parameter.
		getInsertRelacionDist(usuarios.getValue("IdUsuario"));
		getInsertEjecutivoAreas(usuarios.getValue("IdUsuario"));

		// request.getParameter returns null for an absent parameter, and !"".equals(null) is true,
		// so these helpers also run when the field was not sent; only an exactly empty value skips
		// them.
		if(!"".equals(request.getParameter("selectCategorias"))) {

			InsertCategoriaM(usuarios.getValue("IdUsuario"));
		}

		if(!"".equals(request.getParameter("selectPerfilesEje"))){
			InsertPerfilEjecutivo(usuarios.getValue("IdUsuario"));
		}
		if(!"".equals(request.getParameter("selectPerfilesHiospitalidad"))){
			InsertPerfilHospitalidad(usuarios.getValue("IdUsuario"));
		}
		unEjecutivoBD.getInsertSentences();
		// Both inserts go through the caller's connectionDB, and the user insert is attempted only
		// when the executive insert succeeds.
		if (connection.execute(unEjecutivoBD.getInsertSentences(), false) && connection.execute(usuariosBD.getInsertSentences(), false))
			guardado = true;

		return guardado;
	}

	/**
	 * Doubles backslashes and single quotes so a value can sit inside a single-quoted SQL literal;
	 * for example, O'Neil becomes O''Neil. A null value is returned as null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Turns a comma-separated list into quoted SQL literals for an IN clause: each item is
	 * trimmed, one pair of surrounding quotes is stripped, and the rest is escaped and requoted.
	 * For example, "'A', B" becomes 'A','B', and an empty input yields a single empty literal ''.
	 */
	private static String quoteSqlList(String list) {
		StringBuilder sb = new StringBuilder();
		for (String item : list.split(",")) {
			String v = item.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
				v = v.substring(1, v.length() - 1);
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(escapeSql(v)).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Returns the mail group with the fewest cuentasdecorreo rows outside the excluded set; for
	 * example, if group 2 has 5 rows and group 3 has 2, it returns 3. With no rows it returns 1,
	 * and a non-numeric grupo is logged and also yields 1.
	 */
	private int getGrupo() {
		int grupo = 1;
		try {
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			if (connection.executeQuery("select count(grupo) as cuenta, grupo from sicopbdc.cuentasdecorreo Where grupo NOT IN(0,10,80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100,101,102,103,104,105,106,107,108,109,110) group by grupo order by cuenta limit 1") && connection.next()) {
				grupo = Integer.parseInt(connection.getString("grupo"));
			}
			connection.close();
		} catch(NumberFormatException e) {
			registerError("InsertPage", e);
		}
		return grupo;
	}
	
	/**
	 * Replaces an executive's distributor links. The delete runs and commits on one connection,
	 * then each submitted value is inserted as an (IdEjecutivo, distributor) row on a second
	 * connection outside that transaction; with no values only the delete is committed, leaving no
	 * links.
	 */
	protected void getInsertDistribuidores(String IdEjecutivo) {
		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String[] values = request.getParameterValues("ColumnsDistribuidoresQuery");
		connection.beginTransaction();
		connection.execute("Delete From "+getDealerDatabase()+".EjecutivosDistribuidores Where IdEjecutivo = '"+
				escapeSql(IdEjecutivo) +"' ;");
		if (values == null) {
			connection.commit();
		} else {
			String s ="";
			if (commit){
				connection.commit();
			}
			else{
				connection.rollback();
			}
			// Each submitted value, including repeats, is sent as its own insert statement.
			for (int i = 0; i < values.length; i++){
				insert.execute("Insert Into "+getDealerDatabase()+".EjecutivosDistribuidores values ('"+escapeSql(IdEjecutivo)+"','"+escapeSql(values[i])+"')");
			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}

	/**
	 * Follows the same delete-then-insert pattern for usuariosnivelesacceso under
	 * getDatabaseName(), pairing the user with each SelectRelationNivel value as IdDistribuidor.
	 */
	protected void getInsertRelacionDist(String IdEjecutivo){
		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String[] values = request.getParameterValues("SelectRelationNivel");

		connection.beginTransaction();
		connection.execute("delete from  " + getDatabaseName() + ".usuariosnivelesacceso where idUsuario = '" + escapeSql(IdEjecutivo) + "';");
		if (values == null) {
			connection.commit();
		} else {
			String s ="";
			if (commit){
				connection.commit();
			}
			else{
				connection.rollback();
			}
			for (int i = 0; i < values.length; i++){
				insert.execute("INSERT INTO `" + getDatabaseName() + "`.`usuariosnivelesacceso` (`IdUsuario`, `IdDistribuidor`) VALUES ('" + escapeSql(IdEjecutivo) + "', '" + escapeSql(values[i]) + "');");
			}
			insert.close();
			connection.close();

		}
		insert.close();
		connection.close();

	}

	/**
	 * Follows the same pattern for EjecutivosAreas in the dealer database, writing one row per
	 * relationAreaNivel value.
	 */
	protected void getInsertEjecutivoAreas(String IdEjecutivo){

		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String[] values = request.getParameterValues("relationAreaNivel");

		connection.beginTransaction();
		connection.execute("Delete From "+getDealerDatabase()+".EjecutivosAreas Where IdEjecutivo = '"+
				escapeSql(IdEjecutivo) +"' ;");
		if (values == null) {
			connection.commit();
		} else {
			String s ="";
			if (commit){
				connection.commit();
			}
			else{
				connection.rollback();
			}
			for (int i = 0; i < values.length; i++){
				insert.execute("Insert Into "+getDealerDatabase()+".EjecutivosAreas values ('"+escapeSql(IdEjecutivo)+"','"+escapeSql(values[i])+"')");

			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();

	}
	/**
	 * Single-value variant with no transaction: deletes the row for category idnombreCate and this
	 * executive, then inserts selectCategorias with the fixed assignment timestamp if it is
	 * non-null and non-empty.
	 */
	protected void InsertCategoria(String IdEjecutivo){
		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String idCategoria=request.getParameter("selectCategorias");
		String idnombreCate= request.getParameter("idnombreCate");
		String delete = "delete from  " + getDealerDatabase() + ".responsablescategorias where IdCategoria = '" + escapeSql(idnombreCate) + "' and IdEjecutivo = '" + escapeSql(IdEjecutivo) + "';";
		connection.execute(delete);
		if ( !"".equals(idCategoria)  && idCategoria != null ){
			insert.execute("INSERT INTO `" + getDealerDatabase() + "`.`responsablescategorias` (`IdCategoria`, `IdEjecutivo`, `Asignacion`) VALUES ('" + escapeSql(idCategoria) + "', '" + escapeSql(IdEjecutivo) + "','1900-01-01 00:00:00');");
		}
		connection.close();
		insert.close();
	}
	

	/**
	 * Multi-value variant: idnombreCate is a comma list of categories to clear for this executive,
	 * quoted through quoteSqlList. The delete is skipped when that list is null or empty, and then
	 * each selectCategorias value is inserted.
	 */
	protected void InsertCategoriaM(String IdEjecutivo){
		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String[] values=request.getParameterValues("selectCategorias");
		String idnombreCate= request.getParameter("idnombreCate");

		connection.beginTransaction();
		if(idnombreCate!=null && !"".equals(idnombreCate)){
		String sql = "delete from  " + getDealerDatabase() + ".responsablescategorias where IdCategoria  in ("+quoteSqlList(idnombreCate)+") and IdEjecutivo = '" + escapeSql(IdEjecutivo) + "';";
		connection.execute(sql);}

		if (values == null) {
			connection.commit();
		} else {
			String s ="";
			if (commit){
				connection.commit();
			}
			else{
				connection.rollback();
			}
			for (int i = 0; i < values.length; i++){
				String into = "Insert Into "+getDealerDatabase()+".responsablescategorias  (`IdCategoria`, `IdEjecutivo`, `Asignacion`) values ('"+escapeSql(values[i])+"', '"+escapeSql(IdEjecutivo)+"','1900-01-01 00:00:00')";
				insert.execute(into);

			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}



	/**
	 * Replaces one profile link without a transaction: deletes the idnombrePerfil row for the
	 * executive, then inserts selectPerfilesEje when it is non-null and non-empty.
	 */
	protected void InsertPerfilEjecutivo(String IdEjecutivo){
		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String idperfilEjec=request.getParameter("selectPerfilesEje");
		String idnombrePerfil= request.getParameter("idnombrePerfil");
		String delete = "delete from  " + getDealerDatabase() + ".perfilesejecutivos where IdPerfil = '" + escapeSql(idnombrePerfil) + "' and IdEjecutivo = '" + escapeSql(IdEjecutivo) + "';";
		connection.execute(delete);
		if ( !"".equals(idperfilEjec) && idperfilEjec != null ){
			insert.execute("INSERT INTO `" + getDealerDatabase() + "`.`perfilesejecutivos` (`IdPerfil`, `IdEjecutivo`) VALUES ('" + escapeSql(idperfilEjec) + "', '" + escapeSql(IdEjecutivo) + "');");
		}
		connection.close();
		insert.close();
	}

	/**
	 * Deletes every hospitality row for the executive and commits, then inserts one (IdEjecutivo,
	 * IdDistribuidor) row per selectPerfilesHiospitalidad value; with no values the executive ends
	 * up with none.
	 */
	protected void InsertPerfilHospitalidad(String IdEjecutivo){
		boolean commit = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String[] values=request.getParameterValues("selectPerfilesHiospitalidad");
		connection.beginTransaction();

		String sqldelet = "delete from " + getDealerDatabase() + ".ejecutivoshospitalidad where idEjecutivo = '" + escapeSql(IdEjecutivo) + "';";
		connection.execute(sqldelet);

		if (values == null) {
			connection.commit();
		} else {
			String s ="";
			if (commit){
				connection.commit();
			}
			else{
				connection.rollback();
			}
			for (int i = 0; i < values.length; i++){
				String into = "Insert Into " + getDealerDatabase() + ".ejecutivoshospitalidad  (`IdEjecutivo`, `IdDistribuidor`) values ('" + escapeSql(IdEjecutivo) + "','" + escapeSql(values[i]) + "')";
				insert.execute(into);
			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}
}
