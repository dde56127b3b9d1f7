/*
 * Updates one help-desk user and executive, identified by the IdEjecutivo request parameter,
 * across the BDC pool (sicopbdc Usuarios, Ejecutivos, EjecutivosTelefonia, CuentasDeCorreo,
 * UsuariosBDCGM) and the server pool (dealer Ejecutivos, Usuarios and several relation tables).
 * All the work runs in the constructor. After the session and profile checks, it loads or creates
 * rows keyed by IdEjecutivo, fills them from request parameters through the private helpers, and
 * validates the password confirmation, email and password. It then executes update sentences on
 * both connections and commits them one after the other. Only after those commits does it write
 * the mail account, telephony row, relation tables and goals, on separate operations outside the
 * two transactions. Request values concatenated into SQL text pass through sqlText or sqlList.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Usuarios;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.UsuariosBDCGM;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * <h2>UpdatePage</h2>
 * <p>
 * 	Esta clase se utiliza para actualizacion un usuario
 * </p>
 */
public class UpdatePage extends CALDEDEXCommonCodeUnified {

	/**
	 * <h2>UpdatePage</h2>
	 * <p>
	 *  Constructor general de la clase UpdatePage
	 *	@param request			Petición HTTP desde donde se invoca el constructor
	 *	@param response			Respuesta HTTP generada desde el constructor
	 * </p>
	 */
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		// The base constructor keeps the request and response. When isValidSession is false,
		// nothing below runs and this page writes no script or message.
		super(request, response);
		if (isValidSession()) {

			com.caldedex.web.common.database.caldedex.distribuidor.Usuarios usuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(getServerPoolName()), getDatabaseName());
			// Validar que el usuario no tenga el perfil de coorportivo.
			usuariosBD.search("IdUsuario ='" + sqlText(getParameter("IdEjecutivo")) + "'");
			// A profile of 20 skips the whole update and goes to the blocked-by-corporate notice.
			// Any other value continues.
			if (usuariosBD.getInt("IdPerfil") != 20) {

				// Definicion de tablas
				Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				// This table is searched at the sicopbdc.Usuarios step further down and filled by
				// getUsuarioRequets once the transactions are open.
				com.caldedex.web.common.database.sicopbdc.Usuarios usuario = new com.caldedex.web.common.database.sicopbdc.Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				// Records whether the telephony row was created here, which later decides between
				// insert and update.
				boolean insertUpdateTelefonia = false;
				telefonia.search("IdEjecutivo = '" + sqlText(getParameter("IdEjecutivo")) + "'");
				// When the executive has no telephony row, a new one is added, keyed by
				// IdEjecutivo and initialised from the request as an insert.
				if (telefonia.isEmpty()) {
					telefonia.addRow();
					telefonia.setValue("IdEjecutivo", getParameter("IdEjecutivo"));
					initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {telefonia});
					insertUpdateTelefonia = true;
				}
				
				// Obtiene los parametros a actualizar de la tabla EjecutivosTelefonia;
				int count = 0;
				// count tracks how many telephony fields arrived. A newly created row is inserted
				// only when count > 0, so a new executive who sends no telephony fields gets no
				// empty row. For example, sending only Extension gives count 1, and the row is
				// inserted.
				if (isValidParameter("UserTelefonia")) {
					telefonia.setValue("User", getParameter("UserTelefonia"));
					count += 1;
				}
				if (isValidParameter("PasswordTelefonia")) {
					telefonia.setValue("Password", getParameter("PasswordTelefonia"));
					count += 1;
				}
				if (isValidParameter("Agente")) {
					telefonia.setValue("Agente", getParameter("Agente"));
					count += 1;
				}
				if (isValidParameter("Extension")) {
					telefonia.setValue("Extension", getParameter("Extension"));
					count += 1;
				}
				// Servidor is applied and counted only when the session value ProveedorTelefonico
				// is 1. Otherwise it is ignored even if it was sent.
				if(getSessionInteger("ProveedorTelefonico") == 1 && isValidParameter("Servidor")) {
					telefonia.setValue("Servidor", getParameter("Servidor"));
					count += 1;
				}

						
				// Crea estructura de bases de datos bdc DT (CaldedexBDC.CuentasDeCorreo).
				CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				// Same pattern as telephony: insertUpdate marks a newly added mail row, so later
				// code inserts it with default fields instead of updating it.
				correo.search("IdUsuario = '" + sqlText(getParameter("IdEjecutivo")) + "'");
				boolean insertUpdate = false;
				if (correo.isEmpty()) {
					correo.addRow();
					correo.setValue("IdUsuario", getParameter("IdEjecutivo"));
					initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {correo});
					insertUpdate = true;
				}
				
				// Obtiene los parametros de la estructura de bases de datos bdc.
				getCorreoBD(correo);
				
				// Obtiene los parametros de la tabla sicopbdc.Usuarios
				usuario.search("IdUsuario ='" + sqlText(getParameter("IdEjecutivo")) + "'");
				
				// Obtiene los parametros de tabla Sicopbcd.Ejecutivos
				ejecutivo.search("IdEjecutivo ='" + sqlText(getParameter("IdEjecutivo")) + "'");
				// Must run after the search and before getEjecutivoBD and getUsuarioBD, which copy
				// Nombre, Paterno, Materno, Genero, Telefono, Celular and IdDistribuidor from this
				// table.
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {ejecutivo});
				
				// IdGrupo is only overwritten here when sent. On the dealer side, getEjecutivoBD
				// writes "0000000000" instead when it is missing.
				if(isValidParameter("IdGrupo")) 
					ejecutivo.setValue("IdGrupo", getParameter("IdGrupo"));
				
				
				// The outer try catches failures such as getting or closing connections and logs
				// them with registerError. The inner try rolls both connections back.
				try {
					// Crea las conexiones para la BD de CaldedexBDC y la BD del servidor
					ConnectionManager connection = getConnectionManager(getBDCPoolName());
					ConnectionManager connectionDB = getConnectionManager(getServerPoolName());
					
					// datos para usuario
					connection.beginTransaction();
					// Both transactions are opened before any update sentence runs, so the four
					// updates are committed or rolled back together per connection.
					connectionDB.beginTransaction();
					// Must precede getUsuarioBD, which copies eMail, Login and the already
					// encrypted Password from this table.
					usuario = getUsuarioRequets(usuario);
					try {
						// getUsuarioBD also rewrites usuariosnivelesacceso, categories, executive
						// profiles and hospitality rows right away on its own connections. Those
						// writes happen before the validations below, and the rollbacks here do
						// not reach them.
						com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivoBD = getEjecutivoBD(ejecutivo);
						usuariosBD = getUsuarioBD(usuario, ejecutivo);
						// When Password does not pass isValidParameter, the policy check is
						// skipped. In that case getUsuarioRequets leaves the stored password as it
						// was loaded.
						if (getParameter("Password").equals(getParameter("Confirmation"))) {
							if (isValidEmail(getParameter("eMail"))) {
								if (!isValidParameter("Password") || isValidPassword(getParameter("Password"))) {
									// The && chain stops at the first sentence that returns false,
									// so later sentences do not run. The order is BDC usuario, BDC
									// ejecutivo, server ejecutivoBD, then server usuariosBD; any
									// failure leads to the rollback branch.
									if (connection.execute(usuario.getUpdateSentences(), false) && connection.execute(ejecutivo.getUpdateSentences(), false) &&
										connectionDB.execute(ejecutivoBD.getUpdateSentences(), false) && connectionDB.execute(usuariosBD.getUpdateSentences(), false))
									{
										// Confirma las transacciones en ambas BD
										connection.commit();
										// The server connection is committed after the BDC
										// connection, as a separate step.
										connectionDB.commit();
										
										//Datos para Cuentas De Correo
										
										correo.setValue("Nombre", getParameter("Nombre") + " " + getParameter("SegundoNombre") + " " + getParameter("Paterno") + " " + getParameter("Materno"));
										// The mail settings are read again so SincronizarPassword
										// decides whether PasswordCorreo may overwrite the
										// password. When it is 1, getCorreoBD has already set the
										// password from getPassword, and that value is kept.
										EjecutivoDatoseMail datoseMail = new EjecutivoDatoseMail(request, response);
										datoseMail.search(getParameter("IdEjecutivo"));
										if (isValidParameter("PasswordCorreo") && datoseMail.getSincronizarPassword() != 1)
											correo.setValue("Password", getParameter("PasswordCorreo"));
										if (isValidParameter("eMailCorreo"))
											correo.setValue("eMail", getParameter("eMailCorreo"));
										
										//Campos para cuentas de correo nuevas.
										if (insertUpdate) {
											// New accounts get the current date, a "0" signature
											// flag, a fixed earliest last-sync date, the
											// least-used group from getGrupo and the server from
											// system parameters.
											correo.setValue("Registro",getCurrentSQLDate());
											correo.setValue("FirmaCorreo","0");
											correo.setValue("UltimaSincronizacionCorreo","1900-01-01 00:00:00");
											correo.setValue("Grupo",getGrupo());
											correo.setValue("LoginCorrecto",true);
											correo.setValue("IdServidorCorreo",getParametroDeSistema("Correo", "Servidor"));
											correo.getInsertSentences();
											correo.insert(false);
										} 
										else {
											// An existing account is updated with the fields set
											// by getCorreoBD and the lines above.
											correo.update(false);
										}

										// A new telephony row is inserted only if at least one
										// field was counted. An existing row is always updated,
										// even when no field changed.
										if (insertUpdateTelefonia) {
											if (count > 0) {
												telefonia.insert(false);
											}
										} else {
											telefonia.update(false);
										}
										
										// Runs the inherited extension update only when the
										// session flag Telefonia is true.
										if (getSessionBoolean("Telefonia")) 
											setEjecutivosTelefoniaExtension();
										

										// Insertar relacion entre ejecutivo y distribuidor
										if (isValidParameters("ColumnsDistribuidoresQuery"))
											getInsertDistribuidores(getParameter("IdEjecutivo"));
										
										//Insertar relacion entre ejecutivo y areas
										if (isValidParameters("relationAreaNivel"))
											getInsertEjecutivoAreas(getParameter("IdEjecutivo"));

										//Insertar o actualizar las metas del usuario en UsuariosBDCGM
										if ("1".equals(getParametroDeSistema("MonitorBDC","MonitorBDC"))) {
											// Goal rows are written only when the MonitorBDC
											// system parameter equals "1".
											UsuariosBDCGM usuariosbdgm = new UsuariosBDCGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());
											usuariosbdgm.search("IdUsuario ='" + sqlText(getParameter("IdEjecutivo")) + "'");
											// An empty search result means no goals row exists
											// yet. In that case the row is initialised from the
											// request for insert, and IdUsuario, MetaCitas and
											// MetaContactos are set explicitly.
											boolean insertUpdateUsuariosBDCGM = usuariosbdgm.isEmpty();
											if (insertUpdateUsuariosBDCGM) {
												initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {usuariosbdgm});
												usuariosbdgm.setValue("IdUsuario", getParameter("IdEjecutivo"));
												usuariosbdgm.setValue("MetaCitas", getParameter("MetaCitas"));
												usuariosbdgm.setValue("MetaContactos", getParameter("MetaContactos"));
												usuariosbdgm.insert(false);
											} else {
												usuariosbdgm.setValue("MetaCitas", getParameter("MetaCitas"));
												usuariosbdgm.setValue("MetaContactos", getParameter("MetaContactos"));
												usuariosbdgm.update(false);
											}
										}
										// The redirect back to the help-desk list happens only on
										// this success path. Every other path shows a message
										// instead.
										getResponseScript().redirect("catalogs/usuarios/help/desk/index.html");
									} else {
										// One of the four update sentences failed, so both
										// connections are rolled back before the error is shown.
										connection.rollback();
										connectionDB.rollback();
										getResponseScript().addError("Error al procesar la petición, el registro no fue modificado.");
										getResponseScript().showMessage();
									}
								} else {
									// The new password failed isValidPassword. Nothing from the
									// transactions is committed.
									connection.rollback();
									connectionDB.rollback();
									getResponseScript().addError("La contraseña no cumple con las políticas de seguridad, debe de tener una longitud de entre 8 y 20 caracteres, incluir números, minúsculas y mayusculas.");
									getResponseScript().showMessage();
								}
							} else {
								// The eMail parameter failed isValidEmail, so both transactions
								// are rolled back.
								connection.rollback();
								connectionDB.rollback();
								getResponseScript().addError("El email no cumple con las políticas de seguridad.");
								getResponseScript().showMessage();
							}
						} else {
							// Password and Confirmation differ, so both transactions are rolled
							// back.
							connection.rollback();
							connectionDB.rollback();
							getResponseScript().addError("Favor de verificar contraseñas");
							getResponseScript().showMessage();
						}
					} catch(Exception e) {
						// Any exception inside the transactional block rolls both connections back
						// and prints the stack trace. No message and no redirect are produced, and
						// the connections are still closed afterwards.
						connection.rollback();
						connectionDB.rollback();
						e.printStackTrace();
					}
					
					connection.close();
					connectionDB.close();
				} catch(Exception exception) {
					registerError("InsertPage",exception);
				}
			} else {
				// Reached only for profile 20, checked before any table is loaded or written.
				getResponseScript().addInfo("Este usuario esta bloqueado por coorportivo.");
				getResponseScript().showMessage();
			}
		}
	}
	
	/**
	 * Asigna a la cuenta de correo los datos recibidos en la peticion.
	 * 
	 * @param correo
	 */
	private void getCorreoBD(CuentasDeCorreo correo) {
		// Called before the transactions open, so the mail row is already filled when the commit
		// path adds the name and the insert or update.
		getCorreoBD(correo, false, null, 0);
	}

	/**
	 * Asigna a la cuenta de correo los datos recibidos en la peticion y, si el ejecutivo sincroniza su password,
	 * actualiza el password del pop y lo registra en la bitacora.
	 * 
	 * @param correo
	 * @param poppassd			no se utiliza
	 * @param ip				no se utiliza
	 * @param port				no se utiliza
	 */
	private void getCorreoBD(CuentasDeCorreo correo, boolean poppassd, String ip, int port) {
		// Obtiene los datos de correo del ejecutivo
		EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(request, response);
		// Looked up to read SincronizarPassword and IdCuentaCorreo for the current executive.
		ejecutivoDatoseMail.search(getParameter("IdEjecutivo"));
		// Captured before any setValue, so popPassd and the password log receive the previously
		// stored password rather than the new one.
		String passwordAnterior = correo.getValue("Password");


		// Each mail field is overwritten only when its parameter is valid. Otherwise the loaded
		// value stays, or the row's initial value for a new row.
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
		if (isValidParameter("User"))
			correo.setValue("User", getParameter("User"));
		if (isValidParameter("PasswordCorreo")) {
			// With SincronizarPassword equal to 1, the mail password is taken from getPassword for
			// the executive and PasswordCorreo is ignored.
			if (ejecutivoDatoseMail.getSincronizarPassword() == 1) 
				correo.setValue("Password", getPassword(getParameter("IdEjecutivo")));
	 		else 
				correo.setValue("Password", getParameter("PasswordCorreo"));
		}
		if (isValidParameter("ActivoMail"))
			correo.setValue("Activo", getParameter("ActivoMail"));
		// LoginCorrecto is forced to true on every call, whatever the request holds.
		correo.setValue("LoginCorrecto",true);
		if (ejecutivoDatoseMail.getSincronizarPassword() == 1) {
			// Runs whenever syncing is on, even if PasswordCorreo was not sent. The PopPassd Port
			// parameter must be numeric: parseInt throws NumberFormatException, and because this
			// method runs before the constructor's try blocks, nothing there catches it.
			popPassd(getParametroDeSistema("PopPassd", "IP"), Integer.parseInt(getParametroDeSistema("PopPassd", "Port")), getParameter("User"), passwordAnterior, getPassword(getParameter("IdEjecutivo")));
			bitacoraCorreosPasswords(ejecutivoDatoseMail.getIdCuentaCorreo(), passwordAnterior, getPassword(getParameter("IdEjecutivo")));
		}
	}
	
	/**
	 * <h2>getGrupo</h2>
	 * <p>
	 *  Obtiene el grupo con menos cuentas de correo (excluyendo 0 y 10); 1 si no se encuentra.
	 * </p>
	 * @return int
	 */
	private int getGrupo() {
		// Used when the query fails, returns no row or yields a non-numeric group.
		int grupo = 1;
		try {	
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			// Counts mail accounts per group, leaving out groups 0 and 10, ascending, keeping the
			// first row. For example, with counts 1:5, 2:3 and 3:7 the result is group 2. Ties are
			// returned in whatever order the database gives.
			if(connection.executeQuery("select count(grupo) as cuenta, grupo from sicopbdc.cuentasdecorreo Where grupo NOT IN(0,10) group by grupo order by cuenta limit 1;")) {
				if (connection.next()) {
					// A null or non-numeric grupo throws NumberFormatException. That exception is
					// caught below, and the method returns 1.
					grupo = Integer.parseInt(connection.getString("grupo"));
				}		
			}
			connection.close();
		} catch(NumberFormatException numberFormatException) {
			registerError("UpdatePage",numberFormatException);
		}
		return grupo;
	}
	
	/**
	* <h2>getUsuarioRequets</h2>
	* <p>
	*  Asigna a la tabla sicopbdc.Usuarios los datos recibidos en la peticion
	* </p>
	* @param usuario          Informacion de tabla sicopbdc.Usuarios
	* @return               Obj : com.caldedex.web.common.database.sicopbdc.Usuarios
	*/
	private com.caldedex.web.common.database.sicopbdc.Usuarios getUsuarioRequets(com.caldedex.web.common.database.sicopbdc.Usuarios usuario) {
		// Login, eMail and Rol are always overwritten from the request, even when those parameters
		// are absent.
		usuario.setValue("Login", getParameter("Login"));
		usuario.setValue("eMail", getParameter("eMail"));
		// The password changes only when sent, and is stored already encrypted. getUsuarioBD
		// copies this encrypted value unchanged to the dealer Usuarios table.
		if (isValidParameter("Password")) {
			usuario.setValue("Password", encrypt(getParameter("Password")));
		}
		usuario.setValue("Rol", getParameter("Rol"));
		return usuario;
	}

	/**
	* <h2>getEjecutivoBD</h2>
	* <p>
	* 	Obtiene el ejecutivo del distribuidor con la informacion de tabla sicopbdc.Ejecutivos
	* </p>
	* @param ejecutivo					Informacion de tabla sicopbdc.Ejecutivos
	* @return							Obj : com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos
	*/
	private com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos getEjecutivoBD(Ejecutivos ejecutivo) {
		// The dealer-side Ejecutivos table lives in getDealerDatabase, not in the database used
		// for dealer Usuarios.
		com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos unEjecutivoBD = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		unEjecutivoBD.search("IdEjecutivo ='" + sqlText(getParameter("IdEjecutivo")) + "'");
		// A null IdEjecutivo after the search means no row was found. The table is then
		// initialised from the request and given its key before the fields below are set.
		if (unEjecutivoBD.getValue("IdEjecutivo") == null) {
			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {unEjecutivoBD});
			unEjecutivoBD.setValue("IdEjecutivo",getParameter("IdEjecutivo"));
		}
		unEjecutivoBD.setValue("Nombre", ejecutivo.getValue("Nombre"));
		// The dealer copy always stores a single space as SegundoNombre, whatever the request
		// holds.
		unEjecutivoBD.setValue("SegundoNombre", " ");
		unEjecutivoBD.setValue("Paterno", ejecutivo.getValue("Paterno"));
		unEjecutivoBD.setValue("Materno", ejecutivo.getValue("Materno"));
		unEjecutivoBD.setValue("Genero", ejecutivo.getValue("Genero"));
		unEjecutivoBD.setValue("Telefono", ejecutivo.getValue("Telefono"));
		unEjecutivoBD.setValue("Celular", ejecutivo.getValue("Celular"));
		unEjecutivoBD.setValue("Radio",getParameter("Radio"));
		unEjecutivoBD.setValue("ClaveRadio", getParameter("ClaveRadio"));
		unEjecutivoBD.setValue("RepresentarReporteVentas",getParameter("RepresentarReporteVentas"));
		unEjecutivoBD.setValue("RepresentarReporteROP", getParameter("RepresentarReporteROP"));
		unEjecutivoBD.setValue("MetaCaptacion", getParameter("MetaCaptacion"));
		// "0000000000" is written when no IdGrupo was sent, so the dealer row never keeps a
		// previous group in that case.
		unEjecutivoBD.setValue("IdGrupo",isValidParameter("IdGrupo") ? getParameter("IdGrupo") : "0000000000");
		unEjecutivoBD.setValue("IdDistribuidor", ejecutivo.getValue("IdDistribuidor"));
		unEjecutivoBD.setValue("PozoActivo", getParameter("PozoActivo"));
		unEjecutivoBD.setValue("IdUnidad", getParameter("IdUnidad"));
		unEjecutivoBD.setValue("Digital",getParameter("Digital"));
		unEjecutivoBD.setValue("AplicarCoaching",getParameter("AplicarCoaching"));
		unEjecutivoBD.setValue("NumeroRCN",getParameter("NumeroRCN"));
		// Stamps the modification time and the session user who made the change.
		unEjecutivoBD.setValue("Modificado",getCurrentSQLDateTime());
		unEjecutivoBD.setValue("IdModificado",getSessionValue("IdUsuario"));
		if (isValidParameter("MarcasDistribuidoresOptions"))
			unEjecutivoBD.setValue("MarcaDistribuidor", getParameter("MarcasDistribuidoresOptions"));
		if(isValidParameter("IdHorario"))
			unEjecutivoBD.setValue("IdHorario", getParameter("IdHorario"));
		return unEjecutivoBD;
	}

	/**
	* <h2>getUsuarioBD</h2>
	* <p>
	* 	Obtiene el usuario del distribuidor con la informacion de tablas sicopbdc.Usuarios y sicopbdc.Ejecutivos
	* </p>
	* @param usuarios					Informacion de tabla sicopbdc.Usuarios
	* @param ejecutivo					Informacion de tabla sicopbdc.Ejecutivos
	* @return							Obj : com.caldedex.web.common.database.caldedex.distribuidor.Usuarios
	*/
	private Usuarios getUsuarioBD(com.caldedex.web.common.database.sicopbdc.Usuarios usuarios, Ejecutivos ejecutivo) {
		// Same table and database as the profile check in the constructor, searched again with the
		// same key.
		Usuarios usuariosBD = new Usuarios(getDatasource(getServerPoolName()), getDatabaseName());
		usuariosBD.search("IdUsuario ='" + sqlText(getParameter("IdEjecutivo")) + "'");
		if (usuariosBD.getValue("IdUsuario") == null) {
			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {usuariosBD});
			usuariosBD.setValue("IdUsuario", getParameter("IdEjecutivo"));
		}
		// IdBaseDeDatos and IdMarca come from the session, not the request.
		usuariosBD.setValue("IdBaseDeDatos", getSessionManager().getString("IdBaseDeDatos"));
		// Built as Nombre, Paterno and Materno joined by single spaces. For example, N, P and M
		// give "N P M". SegundoNombre is not included.
		usuariosBD.setValue("Nombre", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno"));
		usuariosBD.setValue("eMail", usuarios.getValue("eMail"));
		usuariosBD.setValue("Login",usuarios.getValue("Login"));
		usuariosBD.setValue("Password",usuarios.getValue("Password"));
		// Every update sets the dealer profile to 1.
		usuariosBD.setValue("IdPerfil", 1);
		usuariosBD.setValue("IdMarca",getSessionManager().getString("IdMarca"));
		// Built from separate hour and minute parameters. For example, "08" and "30" give
		// "08:30:00".
		usuariosBD.setValue("HoraInicio",getParameter("HoraInicioHour") + ":" + getParameter("HoraInicioMinute") + ":00");
		usuariosBD.setValue("HoraFin",getParameter("HoraFinHour") + ":" + getParameter("HoraFinMinute") + ":00");
		if (isValidParameter("IdNivelDeAcceso"))
			usuariosBD.setValue("IdNivelDeAcceso",getParameter("IdNivelDeAcceso"));
		// A valid TipoAcceso replaces any IdNivelDeAcceso set just above with a fixed code and
		// takes the reference from ColumnsNivelAccesoQuery. For example, "TZ" gives "006". Any
		// other code leaves the earlier value in place.
		if (isValidParameter("TipoAcceso")) {
			switch (getParameter("TipoAcceso")) {
			case "TC":
				usuariosBD.setValue("IdNivelDeAcceso", "001");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			case "TZ":
				usuariosBD.setValue("IdNivelDeAcceso", "006");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			case "TR":
				usuariosBD.setValue("IdNivelDeAcceso", "005");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			case "TP":
				usuariosBD.setValue("IdNivelDeAcceso", "004");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			case "TMa":
				usuariosBD.setValue("IdNivelDeAcceso", "002");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			case "TDi":
				usuariosBD.setValue("IdNivelDeAcceso", "003");
				usuariosBD.setValue("IdNivelDeAccesoReferencia", getParameter("ColumnsNivelAccesoQuery"));
				break;
			}
		}

		//Llamar a metódo insert de la relación usuario-Distribuidor para poder insertal los distribuidores seleccionados.
		getInsertRelacionDist(usuarios.getValue("IdUsuario"));
		
		// insertar categoria usuario
		if(!("".equals(request.getParameter("selectCategorias")))) {
			// These three checks compare only with "", so an absent parameter (null) still calls
			// the insert method. The ids passed come from the loaded sicopbdc row, not from the
			// IdEjecutivo parameter.
			InsertCategoriaM(usuarios.getValue("IdUsuario"));
		} 
		
		// insertar Perfil Ejecutivo
		if(!("".equals(request.getParameter("selectPerfilesEje")))) {
			InsertPerfilEjecutivo(usuarios.getValue("IdUsuario"));
		}
		
		// insertar perfil hospitalidad
		if (!("".equals(request.getParameter("selectPerfilesHiospitalidad")))) {
			InsertPerfilHospitalidad(usuarios.getValue("IdUsuario"));
		}
		return usuariosBD;
	}
	
	/**
	* <h2>getInsertDistribuidores</h2>
	* <p>
 	*	Reemplaza en la BD de caldedex los distribuidores del ejecutivo
	* </p>
	* @param IdEjecutivo		Ejecutivo al que pertenecen los distribuidores.
	*/
	protected void getInsertDistribuidores(String IdEjecutivo) {
		// flag is still true when it is tested, so the delete is always committed before the
		// inserts run.
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// Inserts run on this second connection, outside the transaction that holds the delete.
		// Each insert is executed on its own.
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String values[] = request.getParameterValues("ColumnsDistribuidoresQuery");
		
		connection.beginTransaction();
		// Replaces the executive's distributors: all current rows are deleted, then one row is
		// inserted per selected value. For example, {"A","B"} leaves exactly two rows.
		String sql = "Delete From " + getDealerDatabase() + ".EjecutivosDistribuidores Where IdEjecutivo = '" + sqlText(IdEjecutivo) + "' ;";
		connection.execute(sql);
		// With no values selected, only the delete is committed, leaving the executive without
		// distributors.
		if (values == null) {
			connection.commit();
		} else {
			String query = "";
			if (flag) {
				connection.commit();
				flag = true;
			} else {
				connection.rollback();
				flag = false;
			}
	
			for(int i = 0; i < values.length; i++) {
				query = "Insert Into " + getDealerDatabase() + ".EjecutivosDistribuidores values ('" + sqlText(IdEjecutivo) + "','" + sqlText(values[i]) + "')";
				insert.execute(query);
			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}
	
	/**
	 * <h2>getInsertRelacionDist</h2>
	 * <p>
	 *	Proceso para insetar relacion Usuario-Dsitribuidor 
	 * </p>
	 * @param IdEjecutivo		Usuario al que pertenecen los distribuidores.
	 */
	protected void getInsertRelacionDist(String IdEjecutivo) {
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		// Reads SelectRelationNivel, while the caller in the constructor tests a different
		// parameter.
		String values[] = request.getParameterValues("SelectRelationNivel");
		
		connection.beginTransaction();
		// Clears the user's rows in usuariosnivelesacceso in getDatabaseName. One row per selected
		// value is then inserted.
		String delete = "delete from  " + getDatabaseName() + ".usuariosnivelesacceso where idUsuario = '" + sqlText(IdEjecutivo) + "';";
		connection.execute(delete);
		if (values == null) {
			connection.commit();
		} else {
			String query = "";
			if (flag) {
				connection.commit();
				flag = true;
			} else {
				connection.rollback();
				flag = false;
			}
	
			for(int i = 0; i < values.length; i++) {
				query = "INSERT INTO `" + getDatabaseName() + "`.`usuariosnivelesacceso` (`IdUsuario`, `IdDistribuidor`) VALUES ('" + sqlText(IdEjecutivo) + "', '" + sqlText(values[i]) + "');";
				insert.execute(query);
			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}
	
	/**
	* <h2>getInsertEjecutivoAreas</h2>
	* <p>
 	*	Reemplaza en la BD de caldedex las areas del ejecutivo
	* </p>
	* @param IdEjecutivo		Ejecutivo al que pertenecen las areas.
	*/
	protected void getInsertEjecutivoAreas(String IdEjecutivo) {
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		
		// Same delete-then-insert pattern as getInsertDistribuidores, applied to EjecutivosAreas.
		String values[] = request.getParameterValues("relationAreaNivel");
		
		connection.beginTransaction();
		String sql = "Delete From " + getDealerDatabase() + ".EjecutivosAreas Where IdEjecutivo = '" + sqlText(IdEjecutivo) + "' ;";
		connection.execute(sql);
		if (values == null) {
			connection.commit();
		} else {
			String query = "";
			if (flag) {
				connection.commit();
				flag = true;
			} else {
				connection.rollback();
				flag = false;
			}
	
			for (int i=0; i<values.length;i++) {
				query = "Insert Into " + getDealerDatabase() + ".EjecutivosAreas values ('" + sqlText(IdEjecutivo) + "','" + sqlText(values[i]) + "')";
				insert.execute(query);
			}
	
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}

	/**
	* <h2>InsertCategoria</h2>
	* <p>
	*  Insert en la BD de sicopbd 
	* </p>
	* @param IdEjecutivo         Parametro del IdEjecutivo
	*/
	protected void InsertCategoria(String IdEjecutivo) {
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String idCategoria = request.getParameter("selectCategorias");
		String idnombreCate = request.getParameter("idnombreCate");
		
		// No transaction is begun here. Only the row for the category named by idnombreCate is
		// deleted.
		String delete = "delete from  " + getDealerDatabase() + ".responsablescategorias where IdCategoria = '" + sqlText(idnombreCate) + "' and IdEjecutivo = '" + sqlText(IdEjecutivo) + "';";
		connection.execute(delete);
		// Inserts a single category, with a fixed Asignacion date, only when selectCategorias is
		// non-empty and non-null.
		if (!"".equals(idCategoria) && idCategoria != null) {
				String query = "INSERT INTO `" + getDealerDatabase() + "`.`responsablescategorias` (`IdCategoria`, `IdEjecutivo`, `Asignacion`) VALUES ('" + sqlText(idCategoria) + "', '" + sqlText(IdEjecutivo) + "','1900-01-01 00:00:00');";				
				insert.execute(query);
		}
		connection.close();
		insert.close();
	}
	
	/**
	* <h2>InsertPerfilEjecutivo</h2>
	* <p>
 	*	Insert en la BD de sicopbd 
	* </p>
	* @param IdEjecutivo         Parametro del IdEjecutivo
	*/
	protected void InsertPerfilEjecutivo(String IdEjecutivo) {
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		String idperfilEjec = request.getParameter("selectPerfilesEje");
		String idnombrePerfil = request.getParameter("idnombrePerfil");

		// Deletes only the profile named by idnombrePerfil for this executive, then inserts
		// selectPerfilesEje when it is present.
		String delete = "delete from  " + getDealerDatabase() + ".perfilesejecutivos where IdPerfil = '" + sqlText(idnombrePerfil) + "' and IdEjecutivo = '" + sqlText(IdEjecutivo) + "';";
		connection.execute(delete);
		if (!"".equals(idperfilEjec) && idperfilEjec != null) {
				String query = "INSERT INTO `" + getDealerDatabase() + "`.`perfilesejecutivos` (`IdPerfil`, `IdEjecutivo`) VALUES ('" + sqlText(idperfilEjec) + "', '" + sqlText(IdEjecutivo) + "');";				
				insert.execute(query);
		}
		connection.close();
		insert.close();
	}
	
	
	/**
	* <h2>InsertCategoriaM</h2>
	* <p>
 	*	Insert en la BD de sicopbd 
	* 	En este proceso se pueden insertar varias categorias para el mismo ejecutivo. 
	* </p>
	* @param IdEjecutivo		Ejecutivo al que pertenecen las categorias.
	*/
	protected void InsertCategoriaM(String IdEjecutivo) {
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		// All selected categories are inserted. The delete below is limited to the categories
		// listed in idnombreCate.
		String values[] = request.getParameterValues("selectCategorias");
		String idnombreCate = request.getParameter("idnombreCate");
		
		connection.beginTransaction();
		if (idnombreCate != null && !"".equals(idnombreCate)) {
			// sqlList turns the comma list into quoted, escaped items. For example, "'3', 4"
			// becomes '3','4', so only those categories are cleared before the inserts.
			String sql = "delete from  " + getDealerDatabase() + ".responsablescategorias where IdCategoria  in (" + sqlList(idnombreCate) + ") and IdEjecutivo = '" + sqlText(IdEjecutivo) + "';";
			connection.execute(sql);
		}
		
		if (values == null) {
			connection.commit();
		} else {
			String query = "";
			if (flag) {
				connection.commit();
				flag = true;
			} else {
				connection.rollback();
				flag = false;
			}
	
			for (int i=0; i<values.length;i++) {
				query = "Insert Into " + getDealerDatabase() + ".responsablescategorias  (`IdCategoria`, `IdEjecutivo`, `Asignacion`) values ('" + sqlText(values[i]) + "', '" + sqlText(IdEjecutivo) + "','1900-01-01 00:00:00')";
				insert.execute(query);
			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}
	
	/**
	* <h2>InsertPerfilHospitalidad</h2>
	* <p>
 	*	Reemplaza en la BD de caldedex los distribuidores de hospitalidad del ejecutivo
	* </p>
	* @param IdEjecutivo		Ejecutivo al que pertenecen los distribuidores.
	*/
	protected void InsertPerfilHospitalidad(String IdEjecutivo) {
		boolean flag = true;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		ConnectionManager insert = getConnectionManager(getServerPoolName());
		// Hospitality distributors are replaced as a whole: every row for the executive is
		// deleted, then one row is inserted per selected value.
		String values[] = request.getParameterValues("selectPerfilesHiospitalidad");
		String query = "";
		connection.beginTransaction();
		String sqldelet = "delete from " + getDealerDatabase() + ".ejecutivoshospitalidad where idEjecutivo = '" + sqlText(IdEjecutivo) + "';";
		connection.execute(sqldelet);
		if(values == null) {
			connection.commit();
		} else {
			if(flag) {
				connection.commit();
				flag = true;
			} else {
				connection.rollback();
				flag = false;
			}
	
			for(int i = 0; i < values.length;i++) {
				query = "Insert Into " + getDealerDatabase() + ".ejecutivoshospitalidad  (`IdEjecutivo`, `IdDistribuidor`) values ('" + sqlText(IdEjecutivo) + "','" + sqlText(values[i]) + "')";
				insert.execute(query);
			}
			insert.close();
			connection.close();
		}
		insert.close();
		connection.close();
	}

	/**
	 * Escapa un valor para usarlo dentro de una cadena entre comillas simples en una sentencia SQL.
	 *
	 * @param value		Valor a escapar
	 * @return			Valor escapado
	 */
	private static String sqlText(String value) {
		// A null input stays null. When concatenated between quotes in a statement, it becomes the
		// text 'null'.
		if (value == null)
			return null;
		// Doubles backslashes and single quotes so the value stays inside its quoted SQL literal.
		// For example, O'Neil becomes O''Neil, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Convierte una lista de valores separados por comas en una lista de cadenas SQL escapadas.
	 *
	 * @param values	Valores separados por comas
	 * @return			Lista de valores entre comillas simples
	 */
	private static String sqlList(String values) {
		StringBuilder list = new StringBuilder();
		// Each item is trimmed, and one surrounding pair of quotes is removed so already-quoted
		// items are not quoted twice. An empty input yields '' as the whole list.
		for (String value : values.split(",")) {
			String item = value.trim();
			// The length check keeps a lone "'" from being stripped. That item is escaped instead
			// and becomes ''''.
			if (item.length() > 1 && item.startsWith("'") && item.endsWith("'"))
				item = item.substring(1, item.length() - 1);
			if (list.length() > 0)
				list.append(",");
			list.append("'").append(sqlText(item)).append("'");
		}
		return list.toString();
	}
}
