/*
 * Saves the edits to one executive user from the catalog form, and all of the work runs in the
 * constructor once the session, segmentation selection and profile checks pass. The constructor
 * loads the executive's telephony, mail-account, user and executive rows from the BDC pool, and
 * the executive and user rows from the server pool. It fills them from request parameters and
 * validates the password and e-mail, then runs four update batches. Only when all four succeed
 * does it save the mail account and telephony rows and many dependent assignments, then redirect
 * to the catalog index. The private helpers build SQL text, reassign prospects by brand
 * segmentation, record rejections and upsert configuration rows. The digitalAnterior field links
 * getEjecutivoBD to the later synchronization decision, so getEjecutivoBD must run before that
 * check.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.common.CALDEDEXTable;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Usuarios;
import com.caldedex.web.common.database.sicopbdc.AsignacionOrdenesDeSoporteUsuarios;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.UsuariosBDCGM;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
	/**
	 * Holds the Digital flag that the server-pool executive row had before this request's values
	 * were applied. getEjecutivoBD records it, and the constructor compares it with the newly
	 * submitted flag to decide whether to synchronize from the dealer database to BDC.
	 */
	private boolean digitalAnterior;
	public UpdatePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// When the session check fails, nothing is loaded, written or reported.
		if(isValidSession())
		{
			// This first load is used only to read IdPerfil for the gate below. The variable is
			// later replaced by the row that getUsuarioBD builds.
			Usuarios usuariosBD = new Usuarios(getDatasource(getServerPoolName()),getDatabaseName());
			usuariosBD.search("IdUsuario ='"+escapeSql(getParameter("IdEjecutivo"))+"'");

			if (isSelectSagementacionStellantis())
			{
				// Users with profile 20 are never edited here; they get the informational message
				// in the else branch instead.
				if(usuariosBD.getInt("IdPerfil")!=20) {
					Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
					com.caldedex.web.common.database.sicopbdc.Usuarios usuario = new com.caldedex.web.common.database.sicopbdc.Usuarios(
							getDatasource(getBDCPoolName()), getBDCDatabaseName());
					// Becomes true only when no telephony row exists yet. It then tells the save
					// step to insert the freshly built row rather than update it.
					boolean insertUpdateTelefonia = false;
					EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()),
							getBDCDatabaseName());
					telefonia.search("IdEjecutivo = '" + escapeSql(getParameter("IdEjecutivo")) + "'");
					// An empty result means a new row is added, keyed by the executive id, and
					// initialized from the request as an insert.
					if (telefonia.isEmpty()) {
						telefonia.addRow();
						telefonia.setValue("IdEjecutivo", getParameter("IdEjecutivo"));
						initTableWithRequest(CommonConstants.TransactionType.Insert,
								new Table[] { telefonia });
						insertUpdateTelefonia = true;
					}
					// Counts the telephony fields the request actually supplied. For a new row,
					// the insert happens only when count > 0: with only Extension supplied, count
					// is 1 and the row is inserted, and with nothing supplied no row is written.
					// An existing row is updated whatever the count.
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

					// Servidor is stored only when the session's telephony provider is 1. For any
					// other provider the parameter is ignored.
					if (getSessionInteger("ProveedorTelefonico") == 1) {
						if (isValidParameter("Servidor")) {
							telefonia.setValue("Servidor", getParameter("Servidor"));
							count++;
						}
					}
					CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()),
							getBDCDatabaseName());
					correo.search("IdUsuario = '" + escapeSql(getParameter("IdEjecutivo")) + "'");
					// Same pattern as insertUpdateTelefonia: true means the save step inserts a
					// new mail account with defaults, false means it updates the loaded one.
					boolean insertUpdate = false;
					if (correo.isEmpty()) {
						correo.addRow();
						correo.setValue("IdUsuario", getParameter("IdEjecutivo"));
						initTableWithRequest(CommonConstants.TransactionType.Insert,
								new Table[] { correo });
						insertUpdate = true;
					}
					// Copies mail server settings and the mail password onto correo now. They are
					// only persisted later, after the four core updates succeed.
					getCorreoBD(correo);
					usuario.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
					ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
					// The executive row is loaded first and then overlaid with request values as
					// an update, so columns the form omits keep their stored values.
					initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { ejecutivo });

					if (isValidParameter("IdGrupo")) {
						ejecutivo.setValue("IdGrupo", getParameter("IdGrupo"));
					}

					try {
						// One connection per pool: BDC for the BDC user and executive, server for
						// the dealer-side executive and user. Both are closed after the inner try,
						// whose catch absorbs the exceptions it sees.
						ConnectionManager connection = getConnectionManager(getBDCPoolName());
						ConnectionManager connectionDB = getConnectionManager(getServerPoolName());
						// Sets login, e-mail, role and, only when supplied, the encrypted
						// password. With no Password parameter the value loaded by the search
						// stays.
						usuario = getUsuarioRequets(usuario);
						try {
							// Must run before the synchronization decision further down, because
							// it stores the executive's previous Digital flag in digitalAnterior.
							com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivoBD = getEjecutivoBD(
									ejecutivo);
							usuariosBD = getUsuarioBD(usuario, ejecutivo);
							// Validation runs in a fixed order: password equals confirmation, then
							// the e-mail format, then the policy check. The policy check is
							// skipped when no password was submitted, so both fields empty passes
							// all three.
							if (getParameter("Password").equals(getParameter("Confirmation"))) {
								if (isValidEmail(getParameter("eMail"))) {
									if (!isValidParameter("Password") || isValidPassword(getParameter("Password"))) {
										// The batches run left to right with short-circuit &&.
										// Once one returns false the later ones are not executed
										// and the "not modified" error branch is taken.
										if (connection.execute(usuario.getUpdateSentences(), false)
												&& connection.execute(ejecutivo.getUpdateSentences(), false)
												&& connectionDB.execute(ejecutivoBD.getUpdateSentences(), false)
												&& connectionDB.execute(usuariosBD.getUpdateSentences(), false)) {
											getDatosAssurant(getParameter("IdEjecutivo"));
											// Builds the display name from four parts joined by
											// single spaces. For example, Nombre "Ana",
											// SegundoNombre "Maria", Paterno "Lopez" and Materno
											// "Ruiz" give "Ana Maria Lopez Ruiz".
											correo.setValue("Nombre",
													getParameter("Nombre") + " " + getParameter("SegundoNombre")
															+ " " + getParameter("Paterno") + " "
															+ getParameter("Materno"));
											// These overwrite what getCorreoBD assigned. So when
											// PasswordCorreo is supplied, the stored mail password
											// ends up as this raw parameter even when getCorreoBD
											// chose the synchronized password.
											if (isValidParameter("PasswordCorreo")) {
												correo.setValue("Password", getParameter("PasswordCorreo"));
											}
											if (isValidParameter("eMailCorreo")) {
												correo.setValue("eMail", getParameter("eMailCorreo"));
											}

											if (isValidParameter("CorreosServidorSSO")) {
												correo.setValue("SSO", getParameter("CorreosServidorSSO"));
												// Only SSO value "1" writes the "AzureAD"
												// configuration entries. Request-supplied entries
												// pass actualizar=true, so they overwrite existing
												// values.
												if (getParameter("CorreosServidorSSO").equals("1")) {
													if (isValidParameter("authority")) {
														crearConfiguracion("AzureAD", "authority",
																getParameter("authority"), true);
													}
													if (isValidParameter("client_id")) {
														crearConfiguracion("AzureAD", "client_id",
																getParameter("client_id"), true);
													}
													if (isValidParameter("client_secret")) {
														crearConfiguracion("AzureAD", "client_secret",
																getParameter("client_secret"), true);
													}
													if (isValidParameter("secret")) {
														crearConfiguracion("AzureAD", "secret",
																getParameter("secret"), true);
													}

													if (isValidParameter("tenant_id")) {
														crearConfiguracion("AzureAD", "tenant_id",
																getParameter("tenant_id"), true);
													}
													if (isValidParameter("urlURI")) {
														crearConfiguracion("AzureAD", "urlURI",
																getParameter("urlURI"), true);
													}

													// The fixed entries pass actualizar=false, so
													// crearConfiguracion inserts them only when missing
													// and leaves an existing value untouched.
													crearConfiguracion("AzureAD", "EnvioCorreo",
															"https://www.crm-portal.example/Mail-Microsoft/AzureAD/EnviarMailMicrosoft",
															false);
													crearConfiguracion("AzureAD", "grant_type", "password",
															false);
													crearConfiguracion("AzureAD", "HabilitarCorreo", "1",
															false);
													crearConfiguracion("AzureAD", "HabilitarValidacion",
															"1", false);
													crearConfiguracion("AzureAD", "LoginURL",
															"https://www.crm-portal.example/Mail-Microsoft/AzureAD/InicioSesion/AzureAD",
															false);
													crearConfiguracion("AzureAD", "scope",
															"https://outlook.office.com/Mail.Read", false);
													crearConfiguracion("AzureAD", "validarURL",
															"https://www.crm-portal.example/Mail-Microsoft/AzureAD/ValidarSesion/AzureAD",
															false);

												}

											}

											// A newly created mail account gets its initial values
											// here: the registration date, signature flag 0, a
											// last-sync placeholder, the least-populated group
											// from getGrupo, and the mail server from a system
											// parameter.
											if (insertUpdate) {
												correo.setValue("Registro", getCurrentSQLDate());
												correo.setValue("FirmaCorreo", "0");
												correo.setValue("UltimaSincronizacionCorreo",
														"1900-01-01 00:00:00");
												correo.setValue("Grupo", getGrupo());
												correo.setValue("LoginCorrecto", true);
												correo.setValue("IdServidorCorreo",
														getParametroDeSistema("Correo", "Servidor"));
												correo.getInsertSentences();
												correo.insert(false);
											} else {
												correo.update(false);
											}
											// A new telephony row is inserted only if at least one
											// telephony field was supplied. An existing row is
											// always updated.
											if (insertUpdateTelefonia) {
												if (count > 0) {
													telefonia.insert(false);
												}
											} else {
												telefonia.update(false);
											}

											if (getSessionBoolean("Telefonia")) {
												setEjecutivosTelefoniaExtension();
											}

											// The check uses the logged-in user's IdPuesto, not
											// the edited executive's. Only PR014 users change the
											// support-order assignment row.
											if (getSessionValue("IdPuesto").equals("PR014")) {
												AsignacionOrdenesDeSoporteUsuarios asignacion = new AsignacionOrdenesDeSoporteUsuarios(
														getDatasource(getBDCPoolName()),
														getBDCDatabaseName());
												asignacion.search("IdUsuario = '" + escapeSql(getParameter("IdEjecutivo"))
														+ "'");
												initTableWithRequest(
														CommonConstants.TransactionType.Update,
														new Table[] { asignacion });
												// Each submitted Dias value is used as a column name
												// and set to 1. For example, values "A" and "B" set
												// columns A and B to 1.
												if (isValidParameters("Dias")) {
													String s[] = getParameterValues("Dias");
													for (int i = 0; i < s.length; i++) {
														asignacion.setValue(s[i], 1);
													}
												}
												asignacion.setValue("IdRegistro", getSessionValue("IdUsuario"));
												asignacion.setValue("Modificado", getCurrentSQLDateTime());
												asignacion.setValue("IdModificado",
														getSessionValue("IdUsuario"));
												asignacion.getUpdateSentences();
												asignacion.update();
											}

											// From here the dependent assignments are saved in
											// sequence. Their return values are not checked, so
											// the redirect below happens once the four core
											// updates have succeeded.
											guardarRestricciones(getParameter("IdEjecutivo"));
											getInsertTiposDeVenta(getParameter("IdEjecutivo"));
											getInsertTiposDeNegocio(getParameter("IdEjecutivo"));
											getInsertGruposDeTrabajo(ejecutivo.getValue("IdEjecutivo"));
											getInsertTipoPrimerContacto(getParameter("IdEjecutivo"));
											getInsertRoles(ejecutivo.getValue("IdEjecutivo"));
											getInsertEjecutivosCallCenter(getParameter("IdEjecutivo"),
													getParameter("Quejas"), getParameter("Urgentes"));
											getInsertUsuariosDistribuidores(getParameter("IdEjecutivo"),
													getParameter("IdDistribuidor"));
											guardarCompartirCartera(ejecutivo);
											// Saves the selected brands, then reassigns to the
											// distributor administrator the executive's prospects
											// whose brand segmentation was not selected.
											if (isStellantis()) {
												getInsertMarcasStellantis(getParameter("IdEjecutivo"));
												getReasignarStellantis(getParameter("IdEjecutivo"),
														getInMarcas());

											}

											// 0 = Marcas , 1 = Sitios , 2 = SubCampanas , 3 = Autos
											if ("0".equals(getParameter("TipoAsignacionBan"))) {
												// A TipoAsignacionBan value outside 0–3 saves none
												// of these four assignment kinds.
												getInsertMarcas(getParameter("IdEjecutivo"));
											} else if ("1".equals(getParameter("TipoAsignacionBan"))) {
												getInsertDistribuidores(getParameter("IdEjecutivo"));
											} else if ("2".equals(getParameter("TipoAsignacionBan"))) {
												getInsertSubcampanas(getParameter("IdEjecutivo"));
											} else if ("3".equals(getParameter("TipoAsignacionBan"))) {
												getInsertAutos(getParameter("IdEjecutivo"));
											}

											if (getSessionBoolean("HabilitarSeminuevos")) {
												getSitiosSemiNuevos(ejecutivo.getValue("IdEjecutivo"));
											}

											// Cambios CAC
											if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
												getRestriccionesSubcampanas(ejecutivo.getValue("IdEjecutivo"));
											}

											// Chooses the synchronization direction. With
											// HabilitarDigital and NuevaSincronizacion on, it
											// syncs from BDC to the dealer database. Otherwise,
											// with NuevaSincronizacion on, it syncs dealer to BDC
											// when the executive is digital now or the flag
											// changed. For example, a previous flag of 1 and a
											// submitted 0 differ, so it syncs, while 0 and 0 do
											// not.
											if (getSessionBoolean("HabilitarDigital") && "1"
													.equals(getParametroDeSistema("Habilitar",
															"NuevaSincronizacion"))) {
												getSynchronize(ejecutivoBD, "ServidorOrigen",
														"BaseDeDatosOrigen",
														CALDEDEXTable.SyncType.FromBDCTo20);
											} else if ((ejecutivoBD.getBoolean("Digital")
													|| isDigitalAnterior() != ejecutivoBD.getBoolean("Digital"))
													&& "1".equals(getParametroDeSistema("Habilitar",
															"NuevaSincronizacion"))) {
												getSynchronize(ejecutivoBD, "Servidor", "BaseDeDatos",
														CALDEDEXTable.SyncType.From20ToBDC);
											}

											if ("1".equals(getParametroDeSistema("CapturaSimple", "GM"))) {
												// The second credential row is updated only when
												// both password pairs match their confirmations.
												if (validarUsuarioBDCGM()) {
													getUsuariosBDCGM();
												}
											}

											if ("1".equals(getParametroDeSistema("MonitorBDC", "MonitorBDC"))) {
												UsuariosBDCGM usuariosbdgm = new UsuariosBDCGM(
														getDatasource(getBDCPoolName()),
														getBDCDatabaseName());

												usuariosbdgm.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo"))
														+ "'");
												// No existing goals row means insert, otherwise only
												// the two goal columns are updated.
												boolean insertUpdateUsuariosBDCGM = usuariosbdgm.isEmpty();

												if (insertUpdateUsuariosBDCGM) {

													// Request initialization runs before the explicit
													// setValue calls, so IdUsuario and the goals set
													// afterwards take precedence.
													initTableWithRequest(CommonConstants.TransactionType.Insert,
															new Table[] { usuariosbdgm });
													usuariosbdgm.setValue("IdUsuario", getParameter("IdEjecutivo"));
													usuariosbdgm.setValue("MetaCitas", getParameter("MetaCitas"));
													usuariosbdgm.setValue("MetaContactos",
															getParameter("MetaContactos"));
													usuariosbdgm.insert(false);

												} else {

													usuariosbdgm.setValue("MetaCitas", getParameter("MetaCitas"));
													usuariosbdgm.setValue("MetaContactos",
															getParameter("MetaContactos"));
													usuariosbdgm.update(false);
												}

											}

											// Reached only when the four core update batches
											// succeeded.
											getResponseScript()
													.redirect("call/center/catalogs/usuariosejecutivos/index.html");

										} else {
											getResponseScript().addError(
													"Error al procesar la petición, el registro no fue modificado.");
											getResponseScript().showMessage();
										}
									} else {
										getResponseScript()
												.addError("La contraseña no cumple con las políticas de seguridad, debe de tener una longitud de entre 8 y 20 caracteres, incluir números, minúsculas y mayusculas.");
										getResponseScript().showMessage();
									}
								} else {
									getResponseScript().addError("El email no cumple con las políticas de seguridad.");
									getResponseScript().showMessage();
								}
							} else {
								getResponseScript().addError("Favor de verificar contraseñas");
								getResponseScript().showMessage();
							}
						} catch (Exception e) {
							// Any exception from the validation or save steps ends here with a
							// partial-save message. The connection closes below still run
							// afterwards.
							e.printStackTrace();
							getResponseScript().addError("Error al procesar la petición, el registro no fue guardado completamente.");
							getResponseScript().showMessage();
						}
						connection.close();
						connectionDB.close();
					}
					catch(Exception e)
					{
						// Catches failures outside the inner block, such as while obtaining the
						// connections, and only registers the error.
						registerError("InsertPage",e);

					}
				}else {
					getResponseScript().addInfo("Este usuario esta bloqueado por coorportivo.");
					getResponseScript().showMessage();
				}
			}else {
				getResponseScript().addError("Debe seleccionar Segmentacion Stellantis");
				getResponseScript().showMessage();
			}


		}
	}

	/**
	 * Turns the multi-valued marcasegmentacion parameter into a comma-terminated list of the ids
	 * 1–5. Other numbers are skipped and non-numeric values throw NumberFormatException. For
	 * example, ["2","5","7"] gives "2,5,". A missing parameter gives a single space.
	 */
	private String getInMarcas()
	{
		String inMarcas = "";
		String[] parameters = request.getParameterValues("marcasegmentacion");
		if (parameters != null) {
			for (int i = 0; i <= parameters.length - 1; i++) {
				switch (Integer.parseInt(parameters[i])) {
					case 1:
						inMarcas = inMarcas + "1,";
						break;
					case 2:
						inMarcas = inMarcas + "2,";
						break;
					case 3:
						inMarcas = inMarcas + "3,";
						break;
					case 4:
						inMarcas = inMarcas + "4,";
						break;
					case 5:
						inMarcas = inMarcas + "5,";
						break;
					default:
						break;
				}
			}
		} else
			inMarcas = " ";

		return inMarcas;
	}

	/**
	 * Lists the distinct segmentation ids of brands outside the selection, excluding id '0'. The
	 * last character of inMarcas is dropped, so "2,5," becomes NOT IN (2,5).
	 */
	private String getMarcaSegmentacionEjecutivos(String inMarcas) {
		return "SELECT DISTINCT\n" +
				"    IdMarcaSegmentacion\n" +
				"FROM\n" +
				"    sicopdb.Marcas a\n" +
				"WHERE a.IdMarcaSegmentacion NOT IN ("+inMarcas.substring(0, inMarcas.length() - 1)+")\n" +
				"        AND a.IdMarcaSegmentacion <> '0';";
	}

	/**
	 * Selects the executive's prospects whose product-of-interest car belongs to a brand in the
	 * given segmentation. The segmentation must be mapped to the session database's distributor
	 * through the equivalences table.
	 */
	private String getDatosMarcaSegmentacion(String idEjecutivo, String idMarcaSegmentacion)
	{
		return "SELECT \n" +
				"    a.IdProspecto,\n" +
				"    e.IdMarca,\n" +
				"    c.IdAuto,\n" +
				"    c.Modelo,\n" +
				"    c.IdProducto,\n" +
				"    c.IdColor\n" +
				"FROM\n" +
				"    "+ getDealerDatabase() +".prospectos a\n" +
				"JOIN "+ getDealerDatabase() +".prospectostiponegocio b ON a.IdProspecto = b.IdProspecto\n" +
				"JOIN "+ getDealerDatabase() +".prospectostipoproductodeinteres c ON b.IdProceso = c.IdProceso\n" +
				"JOIN sicopdb.Autos d ON c.IdAuto = d.IdAuto\n" +
				"JOIN sicopdb.Marcas e ON d.IdMarca = e.IdMarca\n" +
				"JOIN sicopdb.distribuidoresEQUIVALENCIAS de ON e.IdMarcaSegmentacion = de.IdMarcaSegmentacion\n" +
				"WHERE\n" +
				"    a.IdPropietario = '" + escapeSql(idEjecutivo) + "'\n" +
				"    AND de.IdDistribuidor = '"+ getSessionValue("IdBaseDeDatos") + "'\n" +
				"    AND e.IdMarcaSegmentacion = '" + idMarcaSegmentacion +"'\n" +
				"ORDER BY e.IdMarcaSegmentacion;";
	}

	/**
	 * Returns the prospect's id when any of its product-of-interest cars has a brand in the list.
	 * inMarcas is inserted verbatim inside IN (...).
	 */
	private String getProspectosSegmentacion(String idProspecto, String inMarcas) {
		return "SELECT \n" +
				"    a.IdProspecto\n" +
				"FROM\n" +
				"    " + getDealerDatabase() + ".prospectos a,\n" +
				"    " + getDealerDatabase() + ".prospectostiponegocio b,\n" +
				"    " + getDealerDatabase() + ".prospectostipoproductodeinteres c,\n" +
				"    sicopdb.Autos d,\n" +
				"    sicopdb.Marcas e\n" +
				"WHERE\n" +
				"    a.IdProspecto = b.IdProspecto\n" +
				"        AND b.IdProceso = c.IdProceso\n" +
				"        AND a.IdProspecto = '" + idProspecto + "'\n" +
				"        AND c.IdAuto = d.IdAuto\n" +
				"        AND d.IdMarca = e.IdMarca\n" +
				"        AND e.IdMarcaSegmentacion in ("+ inMarcas +");";
	}

	/**
	 * For each unselected segmentation, finds the executive's prospects in it. Each prospect and
	 * its follow-ups with a 1900 Cumplida date are reassigned to the session distributor's
	 * administrator. Every statement uses its own connection. Exceptions are only printed, and a
	 * failure in one segmentation does not stop the others.
	 */
	private void getReasignarStellantis(String idEjecutivo, String inMarcas)
	{
		com.caldedex.web.common.database.sicopdb.Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");
		// The distributor row supplies IdAdministrador, the new owner for every reassigned
		// prospect.
		distribuidor.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'");

		ConnectionManager marcasAutos = getConnectionManager(getServerPoolName());
		try {
			if(marcasAutos.executeQuery(getMarcaSegmentacionEjecutivos(inMarcas)))
			{
				while (marcasAutos.next()){

					ConnectionManager prospectosOportunidades= getConnectionManager(getServerPoolName());
					try {
						if(prospectosOportunidades.executeQuery(getDatosMarcaSegmentacion(idEjecutivo,marcasAutos.getString("IdMarcaSegmentacion"))))
						{
							while (prospectosOportunidades.next()) {
								ConnectionManager updateCommand = getConnectionManager(getServerPoolName());
								updateCommand.execute(getSentenceUpdateProspectos(prospectosOportunidades.getString("IdProspecto"), distribuidor.getValue("IdAdministrador")));
								updateCommand.close();

								ConnectionManager updateSeguimientosCommand = getConnectionManager(getServerPoolName());
								updateSeguimientosCommand.execute(getSentenceUpdateSeguimientos(prospectosOportunidades.getString("IdProspecto"), distribuidor.getValue("IdAdministrador")));
								updateSeguimientosCommand.close();
							}
						}
					}
					catch (Exception e){
						e.printStackTrace();
					}
					finally {
						prospectosOportunidades.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			marcasAutos.close();
		}
	}

	/**
	 * Records a rejection for one prospect. It inserts a Rechazos row and updates the prospect,
	 * then creates an inactive process row, a rejection follow-up and process refreshes, and sends
	 * disposition "18". It returns the new IdProceso, or "" when the insert or update fails.
	 */
	private String getRechazo(String idProspecto)
	{
		String idProceso ="";
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + idProspecto + "'");
		Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
		rechazos.setTimeZone(getSessionValue("ZonaHoraria"));

		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});

		com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
		distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospecto) + "'");
		Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		// The status comes from the prospect's distributor brand when that distributor row has
		// IdMarca, otherwise from the session brand. When nothing matches, it retries with the
		// session brand.
		status.search("IdMarca='" + (!distribuidores.isEmpty("IdMarca") ? distribuidores.getValue("IdMarca") : getSessionValue("IdMarca")) + "' And BPM=1 And Tipo = 'R' limit 1");

		if (status.isEmpty())
		{
			status.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'R' limit 1");
		}
		rechazos.setValue("IdAuto", prospecto.getValue("IdAuto"));
		rechazos.setValue("IdProducto", prospecto.getValue("IdProducto"));
		rechazos.setValue("IdFuente", prospecto.getValue("IdFuente"));
		rechazos.setValue("IdStatus", isMultiSeguimiento() ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
		 rechazos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
		 rechazos.setValue("IdMotivoDeRechazo", getParametroDeSistema("Duplicados","MotivoDeRechazo"));
		 rechazos.setValue("IdTipoDeRechazo", getParametroDeSistema("Duplicados", "TipoDeRechazo"));
		 rechazos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
		 rechazos.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
		 rechazos.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
		 rechazos.setValue("Modificado", getFechaProgramada(true));
		 rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
		 rechazos.setValue("IdEjecutivo", prospecto.getValue("IdEjecutivo"));
		 rechazos.setValue("Fecha", getFechaProgramada(true));
		 rechazos.setValue("Registro", getFechaProgramada(true));
		 rechazos.setValue("Tipo", getParameter("TipoRechazo"));
		 rechazos.setValue("Sincronizado", 0);
		 if (isValidParameter("IdMarcaRechazo")) {
			 rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
		 } else {
			 rechazos.setValue("IdMarcaRechazo", "000");
		 }
		 if (isValidParameter("IdAutoRechazo")) {
			 rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
		 } else {
			 rechazos.setValue("IdAutoRechazo", "0000000000");
		 }

		 rechazos.setValue("IdCreado", prospecto.getValue("IdCreado"));
		 // This later assignment replaces the IdEjecutivo set above, so the rejection is
		 // attributed to the prospect's owner.
		 rechazos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
		 rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
		 rechazos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
		 prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
		 prospecto.setValue("IdStatus", isMultiSeguimiento() ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
		 prospecto.setValue("IdAuto", prospecto.getValue("IdAuto"));
		 prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
		 prospecto.setValue("Inactivo", false);
		 prospecto.setValue("FechaInactivo", "1900-01-01 00:00:00");
		 if (isValidParameter("IdTipoDeCompra"))
		 {
			 prospecto.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
		 }

		 // The insert runs first. If it fails, the prospect update is not attempted and no
		 // follow-up work runs.
		 if(rechazos.insert()&&prospecto.update()){
			 idProceso = insertProspectoTipoNegocioRechazo(prospecto.getValue("IdProspecto"));
			 ConnectionManager connection = getConnectionManager(getServerPoolName());
			 // The process row just created for the rejection is immediately marked Activo = 0.
			 connection.execute("Update  "+getDealerDatabase()+".ProspectosTipoNegocio Set Activo = 0  Where IdProceso = '"+idProceso+"' ");
			 connection.close();


			 getInsertSeguimiento(prospecto, idProceso);
			 getActualizaProceso(prospecto.getValue("IdProspecto"), 1);
			 getActualizaProceso(prospecto.getValue("IdProspecto"), 2);
			 getActualizaProceso(prospecto.getValue("IdProspecto"), 3);


			 SendDispositionObject dispositionObject = new SendDispositionObject();
			 dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
			 dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
			 // The executive type in the disposition depends only on whether the dealer database
			 // name contains "BDC".
			 if (!getDealerDatabase().contains("BDC")) {
				 dispositionObject.setTipoEjecutivo("TRADICIONAL");
			 } else {
				 dispositionObject.setTipoEjecutivo("BDC");
			 }
			 dispositionObject.setFecha(getFechaProgramada(true,getSessionValue("ZonaHoraria")));
			 sendDispoMW(dispositionObject,"18");
		}

		return idProceso;
	}

	/**
	 * Creates a business-type process row for the prospect, copying registration, source, status
	 * and car fields from it. IdTipoNegocio comes from the request or the Venta system parameter.
	 * IdProceso is generated by initColumn before the insert and then returned.
	 */
	private String insertProspectoTipoNegocioRechazo(String idProspectoSegundo)
	{
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		prospecto.search("IdProspecto='"+idProspectoSegundo+"'");
		ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		prospectosTipoNegocio.addRow();
		prospectosTipoNegocio.setValue("IdProspecto",idProspectoSegundo);
		prospectosTipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
		prospectosTipoNegocio.setValue("Registro",prospecto.getValue("Registro"));
		prospectosTipoNegocio.setValue("PrimerContacto",prospecto.getValue("PrimerContacto"));
		prospectosTipoNegocio.setValue("IdFuente",prospecto.getValue("IdFuente"));
		prospectosTipoNegocio.setValue("IdSubcampana",prospecto.getValue("IdSubcampana"));
		prospectosTipoNegocio.setValue("IdStatus",prospecto.getValue("IdStatus"));
		prospectosTipoNegocio.setValue("IdTipoDeCierre",getParameter("IdTipoDeCierre"));
		prospectosTipoNegocio.setValue("IdTipoPrimerContacto",prospecto.getValue("IdTipoPrimerContacto"));
		prospectosTipoNegocio.setValue("IdAuto",prospecto.getValue("IdAuto"));
		prospectosTipoNegocio.setValue("Modelo",prospecto.getValue("Modelo"));
		prospectosTipoNegocio.setValue("IdProducto",prospecto.getValue("IdProducto"));
		prospectosTipoNegocio.setValue("IdColor",prospecto.getValue("IdColor"));
		prospecto.setValue("Lead",false);
		prospecto.setValue("Recepcion",false);
		prospecto.setValue("Activo",false);
		prospectosTipoNegocio.initColumn(CommonConstants.TransactionType.Insert, prospectosTipoNegocio, prospectosTipoNegocio.getColumn("IdProceso"));
		prospectosTipoNegocio.insert();

		return prospectosTipoNegocio.getValue("IdProceso");
	}
	/**
	 * Inserts a follow-up documenting the rejection. Programada and Cumplida are set to the same
	 * moment.
	 */
	private String getInsertSeguimiento(Prospectos prospectos, String idProceso)
	{
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
		seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
		// When the prospect has an IdOrigen other than "000000" that differs from the session
		// database, the generated IdSeguimiento gets the "D" prefix.
		if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen"))) {
			if (!getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
				seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
			}
		}
		seguimientos.setValue("IdSeguimiento","");
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});

		seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
		seguimientos.setValue("IdTipoActividad", "0000000000");
		seguimientos.setValue("IdTipoActividadDetalle", "0000000000");
		seguimientos.setValue("IdTipoDeVenta", "0000000000");
		seguimientos.setValue("IdTipoDeCompra", "0000000000");
		seguimientos.setValue("IdTipoDeCierre", "0000000000");
		seguimientos.setValue("IdFuente", "0000000000");
		seguimientos.setValue("IdSubcampana", "0000000000");
		seguimientos.setValue("Observaciones", "Seguimiento de Rechazo");
		seguimientos.setValue("ObservacionesCumplimiento", "Cumplido por Rechazo");
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("Programada", getFechaProgramada(true));
		seguimientos.setValue("Cumplida", getFechaProgramada(true));
		seguimientos.setValue("IdProceso", idProceso);
		initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
		seguimientos.setValue("IdTipoNegocio",isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
		seguimientos.insert(false);



		return seguimientos.getValue("IdSeguimiento");
	}

	/**
	 * Builds an UPDATE that moves a prospect to idEjecutivo and records the previous holder, the
	 * reassigning user and the time, with Sincronizado = 0. A shared prospect under
	 * HabilitarDigital and MarcarLead=1 changes IdCompartido. Otherwise IdPropietario changes,
	 * with the previous owner taken from the row, or the session user when the second search finds
	 * nothing.
	 */
	private String getSentenceUpdateProspectos(String idProspecto, String idEjecutivo){
		String s = "";
		String IdEjecutivoAnt;
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		prospectos.search("IdProspecto='"+idProspecto+"'");
		if(!"".equals(prospectos.getValue("IdCompartido"))&&!"0000000000".equals(prospectos.getValue("IdCompartido"))&&getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
			IdEjecutivoAnt=prospectos.getValue("IdCompartido");
		}else if(prospectos.search("IdProspecto='"+idProspecto+"'"))
		{
			IdEjecutivoAnt = prospectos.getValue("IdPropietario");
		}else {
			IdEjecutivoAnt = getSessionValue("IdUsuario");
		}
		s += "UPDATE ";
		s += "  " + getDealerDatabase() + ".prospectos ";
		s += "  SET ";
		if(!"".equals(prospectos.getValue("IdCompartido"))&&!"0000000000".equals(prospectos.getValue("IdCompartido")) && getSessionBoolean("HabilitarDigital")  && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))){
			s += "    IdCompartido = '" + idEjecutivo + "', ";
		}else {
			s += "    IdPropietario = '" + idEjecutivo + "', ";
		}

		s += "    IdReasignadoDe = '" + IdEjecutivoAnt + "', ";
		s += "    IdReasignado = '" + getSessionValue("IdUsuario") + "', ";
		s += "    FechaReasignacion = '"+getFechaProgramada(true)+"', ";
		s += "    IdModificado = '" + getSessionValue("IdUsuario") + "', ";
		s += "    Modificado = '"+getFechaProgramada(true)+"', ";
		s += "    Sincronizado = 0 ";
		s += "  WHERE ";
		s += "    IdProspecto = '" + idProspecto + "' ";
		return s;
	}

	/**
	 * Builds an UPDATE giving the prospect's follow-ups whose Cumplida year is 1900 to the new
	 * owner, and marks them unsynchronized.
	 */
	private String getSentenceUpdateSeguimientos(String IdProspecto, String IdEjecutivo){
		String s = "";
		s += "UPDATE ";
		s += "  " + getDealerDatabase() + ".seguimientos ";
		s += "  SET ";
		s += "    IdPropietario = '" + IdEjecutivo + "', ";
		s += "    Sincronizado = 0 ";
		s += "  WHERE ";
		s += "    IdProspecto = '" + IdProspecto + "' And Year(Cumplida) = 1900";
		return s;
	}

	private void getCorreoBD(CuentasDeCorreo correo)
	{
		// Delegates with poppassd false, no IP and port 0.
		getCorreoBD(correo,false,null,0);
	}
	
	private void getCorreoBD(CuentasDeCorreo correo,boolean poppassd,String ip,int port)
	{

		// The mail-data lookup decides whether the mail password is synchronized with the user's
		// password.
		EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(request,response);
		ejecutivoDatoseMail.search();
		// The old password is captured before any overwrite so the password-change call and the
		// log receive both old and new values.
		String passwordAnterior = correo.getValue("Password");
		if(isValidParameter("eMailCorreo"))
		{
			correo.setValue("eMail", getParameter("eMailCorreo"));
		}
		if(isValidParameter("ServidorPOP"))
		{
			correo.setValue("ServidorPOP", getParameter("ServidorPOP"));
		}
		if(isValidParameter("PuertoPOP"))
		{
			correo.setValue("PuertoPOP", getParameter("PuertoPOP"));
		}
		if(isValidParameter("ServidorSMTP"))
		{
			correo.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
		}
		if(isValidParameter("PuertoSMTP"))
		{
			correo.setValue("PuertoSMTP", getParameter("PuertoSMTP"));
		}
		if(isValidParameter("STARTTLS"))
		{
			correo.setValue("STARTTLS", getParameter("STARTTLS"));
		}
		if(isValidParameter("User"))
		{
			correo.setValue("User", getParameter("User"));
		}
		if(isValidParameter("PasswordCorreo"))
		{
			// With synchronization on, the stored mail password comes from getPassword for the
			// session user instead of the submitted one.
			if(ejecutivoDatoseMail.getSincronizarPassword()==1){
				correo.setValue("Password",getPassword(getSessionValue("IdUsuario")));
			}else {
				correo.setValue("Password", getParameter("PasswordCorreo"));
			}
		}
		if(isValidParameter("ActivoMail"))
		{
			correo.setValue("Activo", getParameter("ActivoMail"));
		}
		correo.setValue("LoginCorrecto", true);
		// Runs whenever synchronization is on, even without PasswordCorreo. It happens here,
		// before the constructor validates the form or runs the core updates.
		if(ejecutivoDatoseMail.getSincronizarPassword()==1)
		{
			popPassd(getParametroDeSistema("PopPassd", "IP"), Integer.parseInt(getParametroDeSistema("PopPassd","Port")), getParameter("User"), passwordAnterior, getPassword(getSessionValue("IdUsuario")));
			bitacoraCorreosPasswords(ejecutivoDatoseMail.getIdCuentaCorreo(), passwordAnterior, getPassword(getSessionValue("IdUsuario")));
		}
	}

	/**
	 * Picks the mail-account group with the fewest accounts, ignoring groups 0 and 10. For
	 * example, if group 2 has 5 accounts and group 3 has 2, it returns 3. It defaults to 1 when no
	 * row comes back or an error occurs.
	 */
	private int getGrupo()
	{
		int n = 1;
		try {
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			if(connection.executeQuery("select count(grupo) as cuenta, grupo from sicopbdc.cuentasdecorreo Where grupo NOT IN(0,10) group by grupo order by cuenta limit 1;"))
			{
				if(connection.next())
				{
					n=Integer.parseInt(connection.getString("grupo"));
				}
			}
			connection.close();
		}
		catch(Exception e)
		{
			registerError("UpdatePage",e);
		}

		return n;
	}

	/**
	 * Only a supplied password is encrypted and set; login, e-mail and role are always
	 * overwritten, even with empty values.
	 */
	private com.caldedex.web.common.database.sicopbdc.Usuarios getUsuarioRequets(com.caldedex.web.common.database.sicopbdc.Usuarios usuario)
	{
		usuario.setValue("Login", getParameter("Login"));
		usuario.setValue("eMail", getParameter("eMail"));
		if (isValidParameter("Password")) {
			usuario.setValue("Password", encrypt(getParameter("Password")));
		}
		usuario.setValue("Rol", getParameter("Rol"));

		return usuario;
	}

	/**
	 * Builds the dealer-database executive row. When no row is found, it is initialized from the
	 * request as an update and keyed by the request id. Names come from the BDC executive, while
	 * SegundoNombre is always a single space and IdGrupo defaults when absent.
	 */
	private com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos getEjecutivoBD(Ejecutivos ejecutivo)
	{
		com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos unEjecutivoBD = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()),getDealerDatabase());
		unEjecutivoBD.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
		// Must read Digital before that column is overwritten with the submitted value below;
		// otherwise the change detection in the constructor compares a value with itself.
		setDigitalAnterior(unEjecutivoBD.getBoolean("Digital"));
		if (unEjecutivoBD.getValue("IdEjecutivo") == null) {
			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{unEjecutivoBD});
			unEjecutivoBD.setValue("IdEjecutivo", getParameter("IdEjecutivo"));
		}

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
		unEjecutivoBD.setValue("RepresentarReporteROP", getParameter("RepresentarReporteROP"));
		unEjecutivoBD.setValue("MetaCaptacion", getParameter("MetaCaptacion"));
		unEjecutivoBD.setValue("IdGrupo", isValidParameter("IdGrupo") ? getParameter("IdGrupo") : "0000000000");
		unEjecutivoBD.setValue("IdDistribuidor", ejecutivo.getValue("IdDistribuidor"));
		unEjecutivoBD.setValue("PozoActivo", getParameter("PozoActivo"));
		unEjecutivoBD.setValue("IdUnidad", getParameter("IdUnidad"));
		unEjecutivoBD.setValue("Digital", getParameter("Digital"));
		unEjecutivoBD.setValue("AplicarCoaching", getParameter("AplicarCoaching"));
		unEjecutivoBD.setValue("NumeroRCN", getParameter("NumeroRCN"));
		if (isValidParameter("Curp")) {
			unEjecutivoBD.setValue("Curp", getParameter("Curp"));
		}
		if (isValidParameter("Ingreso")) {
			unEjecutivoBD.setValue("Ingreso", getParameter("Ingreso"));
		}
		unEjecutivoBD.setValue("Modificado", getCurrentSQLDateTime());
		unEjecutivoBD.setValue("IdModificado", getSessionValue("IdUsuario"));
		if (isValidParameter("MarcasDistribuidoresOptions")) {
			unEjecutivoBD.setValue("MarcaDistribuidor", getParameter("MarcasDistribuidoresOptions"));
		}
		if (isValidParameter("IdHorario")) {
			unEjecutivoBD.setValue("IdHorario", getParameter("IdHorario"));
		}

		return unEjecutivoBD;
	}

	/**
	 * Builds the dealer-side user row from the BDC user and executive. The password copied here is
	 * whatever the BDC user holds after getUsuarioRequets.
	 */
	private Usuarios getUsuarioBD(com.caldedex.web.common.database.sicopbdc.Usuarios usuarios, Ejecutivos ejecutivo)
	{
		Usuarios usuariosBD = new Usuarios(getDatasource(getServerPoolName()), getDatabaseName());
		usuariosBD.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
		if (usuariosBD.getValue("IdUsuario") == null) {
			initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{usuariosBD});
			usuariosBD.setValue("IdUsuario", getParameter("IdEjecutivo"));
		}
		usuariosBD.setValue("IdBaseDeDatos", getSessionManager().getString("IdBaseDeDatos"));
		usuariosBD.setValue("Nombre", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno"));
		usuariosBD.setValue("eMail", usuarios.getValue("eMail"));
		usuariosBD.setValue("Login", usuarios.getValue("Login"));
		usuariosBD.setValue("Password", usuarios.getValue("Password"));

		// With CambiosCAC enabled, the profile is derived from the post: PR024 gets profile 3 and
		// every other post gets 1. Otherwise it comes straight from the request.
		if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
			if ("PR024".equals(getParameter("IdPuesto"))) {
				usuariosBD.setValue("IdPerfil", 3);
			} else {
				usuariosBD.setValue("IdPerfil", 1);
			}
		} else {
			usuariosBD.setValue("IdPerfil", getParameter("IdPerfil"));
		}

		usuariosBD.setValue("IdMarca", getSessionManager().getString("IdMarca"));
		// The time is assembled from hour and minute fields, so hour "08" and minute "30" give
		// "08:30:00".
		usuariosBD.setValue("HoraInicio", getParameter("HoraInicioHour") + ":" + getParameter("HoraInicioMinute") + ":00");
		usuariosBD.setValue("HoraFin", getParameter("HoraFinHour") + ":" + getParameter("HoraFinMinute") + ":00");

		if (isValidParameter("IdNivelDeAcceso")) {
			usuariosBD.setValue("IdNivelDeAcceso", getParameter("IdNivelDeAcceso"));
		}
		return usuariosBD;
	}

	/**
	 * Overwrites both credential pairs on the loaded row and returns the update result, which the
	 * constructor does not read.
	 */
	private boolean getUsuariosBDCGM()
	{
		UsuariosBDCGM usuariosbdgm = new UsuariosBDCGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		usuariosbdgm.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
		usuariosbdgm.setValue("LoginFirewall", getParameter("LoginFirewall"));
		usuariosbdgm.setValue("PasswordFirewall", getParameter("PasswordFirewall"));
		usuariosbdgm.setValue("LoginLeadIt", getParameter("LoginLeadIt"));
		usuariosbdgm.setValue("PasswordLeadIt", getParameter("PasswordLeadIt"));
		return usuariosbdgm.update(false);

	}

	/**
	 * Checks the firewall pair first, then the second pair. Only the first mismatch found is
	 * reported to the response.
	 */
	private boolean validarUsuarioBDCGM()
	{
		boolean resp = false;
		if (getParameter("PasswordFirewall").equals(getParameter("ConfirmationFirewall"))) {
			if (getParameter("PasswordLeadIt").equals(getParameter("ConfirmationleadIt"))) {
				resp = true;
			} else {
				getResponseScript().addError("Favor de verificar contraseñas LeadIt");
				getResponseScript().showMessage();
			}
		} else {
			getResponseScript().addError("Favor de verificar contraseñas Firewall");
			getResponseScript().showMessage();
		}
		return resp;
	}

	public boolean isDigitalAnterior() {
		return digitalAnterior;
	}

	public void setDigitalAnterior(boolean digitalAnterior) {
		this.digitalAnterior = digitalAnterior;
	}

	/**
	 * Doubles backslashes, then single quotes, so O'Brien becomes O''Brien and a\b becomes a\\b. A
	 * null input returns null.
	 */
	private String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Upserts one Proceso/Variable pair in the session database's configuracion table. An existing
	 * row is updated only when actualizar is true, and a missing row is always inserted. The
	 * method returns the write result, true when an existing row is intentionally left alone, and
	 * false when the lookup query fails.
	 */
	public boolean crearConfiguracion(String proceso, String variable, String valor, boolean actualizar)
	{
		boolean status = false;
		String sql = "";
		ConnectionManager conec = getConnectionManager(getDatasource(getPoolNameSource()));

		sql = "SELECT \n"
				+ "    Proceso, Variable, Valor\n"
				+ "FROM\n"
				+ "    " + getSessionValue("BaseDeDatos") + ".configuracion\n"
				+ "WHERE\n"
				+ "    Proceso = '" + proceso + "' AND Variable = '" + variable + "';";

		if (conec.executeQuery(sql)) {
			if (conec.next()) {
				sql = "UPDATE `" + getSessionValue("BaseDeDatos") + "`.`configuracion` \n"
						+ "SET \n"
						+ "    `Valor` = '" + escapeSql(valor) + "'\n"
						+ "WHERE\n"
						+ "    (`Proceso` = '" + proceso + "')\n"
						+ "        AND (`Variable` = '" + variable + "');";

			} else {
				sql = "INSERT INTO `" + getSessionValue("BaseDeDatos") + "`.`configuracion` (`Proceso`, `Variable`, `Valor`) \n"
						+ "VALUES ('" + proceso + "', '" + variable + "', '" + escapeSql(valor) + "');";
				// Forcing actualizar makes a missing entry always get inserted, even for callers
				// that asked not to overwrite.
				actualizar = true;
			}

			if (actualizar) {
				status = conec.execute(sql, false);
			} else {
				status = true;
			}
			if (status) {
				System.out.println("Configuracion guardada exitosamente proceso='" + proceso + "' variable='" + variable + "'");
			}
		}

		if (conec != null) {
			conec.close();
		}
		return status;
	}

}
