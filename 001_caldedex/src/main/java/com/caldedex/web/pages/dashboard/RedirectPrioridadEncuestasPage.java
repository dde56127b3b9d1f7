/*
 * Handles a click from a contact-priority list. The constructor does all the work. It first reads
 * the confirmation flag for the requested follow-up from two session-detail tables and picks a
 * target console path from system parameters. In multi-follow-up mode it also creates a new blank
 * prospect and follow-up, or finds or creates an open follow-up for an existing prospect; the
 * helpers store the resulting ids in instance fields, which the URL builder reads and then clears.
 * One response branch then runs: a busy notice, opening the desktop page, submitting to a survey
 * redirect, or an info or error dialog.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalleFueraDeSesion;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import rolesasignacion.RolesAsignacion;

public class RedirectPrioridadEncuestasPage extends CALDEDEXCommonComponents {

	/**
	 * Target page path, set once before the response chain. Later branches append query
	 * parameters, using "&" when the path already has a "?" and "?" otherwise.
	 */
	private String url = "";
	/**
	 * Stays "0" when no session-detail row exists. Any other value counts as a confirmed
	 * appointment in the ConfirmCita branch; the next field works the same way for the
	 * out-of-session table.
	 */
	private String sesionbdcgmdetalleconfirmada="0";
	private String sesionbdcgmdetalleconfirmadafueradesesion="0";
	private String idPropietariosesionbdcgmdetalle="";
	private String idPropietariofueradesesion="";
	
	/**
	 * Filled by getIdProspectoIdSeguimiento or by setSeguimiento, read only when building the
	 * multi-follow-up URL, then reset to "".
	 */
	private String idProspecto="";
	private String idSeguimiento="";
	
	/**
	 * Set only from the catalog row read in getIdProspectoIdSeguimiento. On the setSeguimiento
	 * path they stay "", so the URL carries empty values for them.
	 */
	private String idTipoActividadDetalle="";
	private String idStatus="";
	private String idSubStatus="";
	private String idEtapa="";

	public RedirectPrioridadEncuestasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		
		// Looks up the session-detail row by the escaped IdSeguimiento parameter. When there is no
		// match, the defaults declared on the fields remain.
		SesionesBDCGMDetalle sesionbdcgmdetalle = new SesionesBDCGMDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
		sesionbdcgmdetalle.search("IdSeguimiento='"+escapeSql(getParameter("IdSeguimiento"))+"'");
		if(! sesionbdcgmdetalle.isEmpty()) {
			sesionbdcgmdetalleconfirmada=sesionbdcgmdetalle.getValue("Confirmada");
			idPropietariosesionbdcgmdetalle=sesionbdcgmdetalle.getValue("IdPropietario");
		}
		// Same lookup against the out-of-session table. A confirmation in either table is enough
		// for the ConfirmCita branch.
		SesionesBDCGMDetalleFueraDeSesion sesionbdcgmdetallefueradesesion = new SesionesBDCGMDetalleFueraDeSesion(getDatasource(getServerPoolName()),getDealerDatabase());
		sesionbdcgmdetallefueradesesion.search("IdSeguimiento='"+escapeSql(getParameter("IdSeguimiento"))+"'");
		if(! sesionbdcgmdetallefueradesesion.isEmpty()) {
			sesionbdcgmdetalleconfirmadafueradesesion=sesionbdcgmdetallefueradesesion.getValue("Confirmada");
			idPropietariofueradesesion=sesionbdcgmdetallefueradesesion.getValue("IdPropietario");
		}
		// Three targets. With ConsolaPool=1 and MultiSeguimiento not 1 the path is the BDC
		// console. With MultiSeguimiento=1 it is the multi page carrying ids. Otherwise it is the
		// call-center console. The multi page is the only path that gets a query string here.
		if (getParametroDeSistema("MonitorBDC", "ConsolaPool").equals("1") && !"1".equals(getParametroDeSistema("Habilitar","MultiSeguimiento")))url = "bdc/consola/indexbdc.html";
		else if("1".equals(getParametroDeSistema("Habilitar","MultiSeguimiento"))){
			
			// Taking a call or an inbound call always creates a fresh blank prospect and
			// follow-up. Otherwise the ids from the request are reused, and setSeguimiento makes
			// sure an open follow-up of the right kind exists.
			if(getParameter("tomarLlamada").equalsIgnoreCase("1") || getParameter("LlamadaEntrante").equalsIgnoreCase("1")) {
				getIdProspectoIdSeguimiento();
			}else {				
				idProspecto = getParameter("IdProspecto");
				idSeguimiento = getParameter("IdSeguimiento");
				// ConfirmCita=1 selects the appointment-confirmation activity; any other value
				// selects the database activity.
				if(getParameter("ConfirmCita").equals("1"))
					setSeguimiento(idProspecto, true, getParameter("IdSeguimiento"));
				else
					setSeguimiento(idProspecto, false, getParameter("IdSeguimiento"));
			}
			
			// Example: with idProspecto "10" and idSeguimiento "20" the path starts
			// "multi/seguimientos.html?IdProspecto=10&IdSeguimiento=20&IdTipoActividadDetalle=".
			// The fields are cleared right after, so the page object keeps no ids once the path is
			// built.
			url = "multi/seguimientos.html?IdProspecto="+ idProspecto + "&IdSeguimiento=" + idSeguimiento+"&IdTipoActividadDetalle="+idTipoActividadDetalle+"&IdStatus="+idStatus+"&IdSubstatus="+idSubStatus+"&IdEtapa="+idEtapa+"";
			idProspecto = "";
			idSeguimiento = "";
			idTipoActividadDetalle="";
			idStatus="";
			idSubStatus="";
			idEtapa="";
		}else url = "call/center/consola/indexbdc.html";
		

		// Only the first matching branch writes a response. A call already in progress in this
		// session takes precedence over every request flag.
		if (getSessionVariable("ConsolaBDCPool").equals("1")) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Prioridades de Contacto");
			getResponseScript().addMessage("Actualmente se encuentra una llamada en Proceso.");
			getResponseScript().showMessage(); 
		}else if (isValidParameter("tomarLlamada")) {
			if (getParameter("tomarLlamada").equals("1")) {

				// Loads the current user's telephony credentials, which the Asterisk query below
				// needs.
				EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				telefonia.addRow();
				telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
				if (telefonia.search(" IdEjecutivo = " + getSessionValue("IdUsuario") + " ")) {
				}
	
				String telefono = "";
				
				// Provider 1 queries Asterisk for the number of the inbound call. The static
				// number is cleared before action() so an earlier call's number is not reused. On
				// IOException the error is logged and the number stays "", which counts as no
				// call.
				if (getSessionInteger("ProveedorTelefonico") == 1) {
					AsteriskGetInboundNumber llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"), telefonia.getValue("User"),
							telefonia.getValue("Password"), telefonia.getValue("Agente"), Integer.parseInt(
									getParametroDeSistema("Telefonia", "Puerto")), telefonia.getValue("Extension"));
					AsteriskGetInboundNumber.setNumber("");
					try {
						llamada.action();
					} catch (java.io.IOException e) {
						registerError("RedirectPrioridadEncuestasPage.action", e);
					}
					telefono = AsteriskGetInboundNumber.getNumber();
				}
	
				// With TomarLlamadaRequerida=1, the console opens only when a number was found or
				// the provider is 0; otherwise a "no call" message is shown. Without that
				// requirement the console always opens, and the chat flag is added when no number
				// was found.
				if (getParametroDeSistema("MonitorBDC", "TomarLlamadaRequerida").equalsIgnoreCase("1")) {
					if (telefono.length() > 0 || getSessionInteger("ProveedorTelefonico") == 0) {
						
						getResponseScript().openDesktopPage("Prioridad", getURL(url), true, getUrlValidacionCumplimiento(),
								true);
					} else {						
						getResponseScript().cleanMessage();

						getResponseScript().setMessageTitle("Tomar llamada");
						getResponseScript().addMessage("No tiene ninguna llamada en curso");
						getResponseScript().showMessage();

					}
				} else {
					if (telefono.length() > 0) {
						
						getResponseScript().openDesktopPage("Prioridad", getURL(url), true, getUrlValidacionCumplimiento(),
								true);
					} else {
						// Example: for url "bdc/consola/indexbdc.html" the result is
						// "bdc/consola/indexbdc.html?tomarLlamadaChat=1&IdEncuesta=…". IdPrioridad
						// is forwarded only when getistablePrioridad() is true, otherwise "0".
						getResponseScript().openDesktopPage("Prioridad", getURL(url + (url.contains("?") ? "&" : "?") + "tomarLlamadaChat=1&IdEncuesta=" + getParameter("IdEncuesta") + "&IdPrioridad=" + (getistablePrioridad() ? getParameter("IdPrioridad") : "0") + "&OpcionO=0"), true,
								getUrlValidacionCumplimiento(), true);
					}
				}
			}
		} else if (getParameter("tomarLlamadaChat").equals("1")) {
			getResponseScript().openDesktopPage("Prioridad", getURL(url), true, getUrlValidacionCumplimiento(),
					true);
		} else if (isValidParameter("ConfirmCita")) {
			// The appointment counts as confirmed when the request's EstadoCita says so, or when
			// either session table has a Confirmada value other than "0".
			if (getParameter("EstadoCita").equalsIgnoreCase("Cita correcta") || getParameter("EstadoCita").equals("Confirmada") ||
			   !"0".equals(sesionbdcgmdetalleconfirmada) || !"0".equals(sesionbdcgmdetalleconfirmadafueradesesion) ) {
				if (isValidParameter("VerEncuesta")) {
					
					ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
					// With a confirmed appointment and VerEncuesta, at least one answered-question
					// row for this prospect and survey sends the browser to the survey redirect;
					// no rows gives the "confirmed without survey" notice. The query is run
					// without a date filter.
					if (connectionManager.executeQuery(getSentencePreguntaRespuesta("", getParameter("IdProspecto"),getParameter("IdEncuesta"))) && connectionManager.next()){
						getResponseScript().submit(getURL("/dashboard/redirect/tipo/encuestas.html"+ 
						"?IdEncuesta="+getParameter("IdEncuesta")+"&IdProspecto="+getParameter("IdProspecto")+"&Contacto="+getParameter("NombreProspecto")),false);
					}else{
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Confirmación de Cita");
						getResponseScript().addInfo("Cita confirmada sin encuesta.");
						getResponseScript().showMessage();
					}
					// Closed after both outcomes of the query.
					connectionManager.close();
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Confirmación de Cita");
					getResponseScript().addInfo("Cita confirmad" + "a. Favor de seleccionar un elemento no confirmado de la lista. ");
					getResponseScript().showMessage();
				}
			} else {
				// An unconfirmed appointment with a follow-up id opens the console with Opcion=1
				// so the user can confirm it. Asking for the survey before confirming gives an
				// error instead.
				if (isValidParameter("IdSeguimiento") && !isValidParameter("VerEncuesta")) {
					
					getResponseScript().openDesktopPage("Prioridad",
							getURL(url + (url.contains("?") ? "&" : "?") + "IdProspecto=" + getParameter("IdProspecto") + "&IdEncuesta="
									+ getParameter("IdEncuesta") + "&ConfirmCita=" + getParameter("ConfirmCita")
									+ "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdSesion="
									+ getParameter("IdSesion") + "&IdPrioridad="
									+ (getistablePrioridad() ? getParameter("IdPrioridad") : "0") + "&Opcion=1"),
							true, getUrlValidacionCumplimiento(), true);
				} else if (isValidParameter("IdSeguimiento") && isValidParameter("VerEncuesta")) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Cita Generada");
					getResponseScript().addError("Debe confirmar la cita para visualizar la encuesta. ");
					getResponseScript().showMessage();
				
				}
				else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Cita Generada");
					getResponseScript().addError("No se pudo confirmar la cita. Favor de seleccionar un elemento de la lista. ");
					getResponseScript().showMessage();
				}
			}
		} else if (isValidParameter("IdProspecto")) {
			// A prospect chosen with none of the earlier flags opens the console, passing through
			// the same ids and the priority rule used above.
			getResponseScript().openDesktopPage("Prioridad", getURL(url + (url.contains("?") ? "&" : "?") + "IdProspecto=" + getParameter("IdProspecto")
					+ "&IdEncuesta=" + getParameter("IdEncuesta") + "&ConfirmCita=" + getParameter("ConfirmCita")
					+ "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdPrioridad="
					+ (getistablePrioridad() ? getParameter("IdPrioridad") : "0") + "&Opcion=1"), true,
					getUrlValidacionCumplimiento(), true);
		} else {
			// Reached when the request names neither a prospect nor any flag handled above.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Prioridades de Contacto");
			getResponseScript().addError("Se debe de seleccionar un elemento de la lista.");
			getResponseScript().showMessage();
		}

	}
	
	/**
	 * Builds a query joining the dealer database's prospect surveys and results with the brand
	 * database's questions and answers, so it returns only questions that have a recorded answer.
	 * When fecha is non-empty, the token D taken from it limits the start time to 'D 00:00:00'
	 * through 'D 23:59:59'.
	 */
	protected String getSentencePreguntaRespuesta(String fecha, String IdProspecto,String IdEncuesta) {
		String query = "SELECT \n" + 
							"	distinct b.IdPregunta, "+
							"	b.Pregunta, "+
							"	a.IdDetalleEncuesta, "+
							"	a.IdEncuesta, "+
							"	c.IdRespuesta, "+
							"	c.Titulo "+
							"FROM \n" 
							+ getDealerDatabase() + ".encuestasprospectos  a,\n" + getBrandDatabase() + ".encuestaspreguntas b,\n"+ getBrandDatabase() + ".encuestasrespuestas  c,\n"
							+ getDealerDatabase()+".encuestasresultados d\n" + 
						"where \n" + 
						"    a.IdEncuesta=b.IdEncuesta and \n" + 
						"    b.IdPregunta=c.IdPregunta and \n" + 
						"    c.IdRespuesta=d.IdRespuesta and a.IdDetalleEncuesta=d.IdDetalleEncuesta and \n"+
						"	   a.IdProspecto='" + escapeSql(IdProspecto)	+ "' and\n";
		if (!"".equals(fecha))query += "  	 a.inicio between '" + escapeSql(getToken(fecha)) + " 00:00:00' and '" + escapeSql(getToken(fecha)) + " 23:59:59' and \n";
		query += "     a.IdEncuesta='" + escapeSql(IdEncuesta)	+ "';";
		return query;
	}

	/**
	 * Backslashes are doubled before quotes are doubled, so the second step does not touch the
	 * first step's output. Example: a'b becomes a''b and a\b becomes a\\b. Null is returned
	 * unchanged.
	 */
	private static String escapeSql(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Reads the catalog activity row with Uso = 12 into the fields, then inserts a blank prospect,
	 * its business-type row and a follow-up, each on its own connection and transaction. All three
	 * are committed together only after every insert succeeds. A product-of-interest row and a
	 * substatus log entry follow.
	 */
	private void getIdProspectoIdSeguimiento() {
		
		String idTipoActividad= "";
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());	
		
		try {
			ConnectionManager connectionManager= new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
			ConnectionManager bitacoraSubstatus = new ConnectionManager(getServerPoolName());
			ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());
		
			// Only the first matching row is used. With no match the status fields stay "", and
			// the inserts below store those empty values.
			if(connectionManager.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdStatus, IdSubstatus, IdEtapa from "+dataBaseConfiguration("marca", true)+".tipoactividaddetalle Where Uso = 12"+getMarcaProspecto()) && connectionManager.next()) {
				idTipoActividad = connectionManager.getString("IdTipoActividad");
				idTipoActividadDetalle = connectionManager.getString("IdTipoActividadDetalle");
				idStatus = connectionManager.getString("IdStatus");
				idSubStatus = connectionManager.getString("IdSubstatus");
				idEtapa = connectionManager.getString("IdEtapa");
			}
			connectionManager.close();
			
			try {			
				prospectos.addRow();
				// For fleet requests the cached prospect products are removed from the session, so
				// stale products are not reused.
				if (getParameter("tipoFlotilla").equals("1"))
					request.getSession().removeAttribute("ProspectosProductos");
				prospectos.setValue("Iddistribuidor", getSessionValue("IdDistribuidor"));
				prospectos.setValue("Nombre", "");
				prospectos.setValue("SegundoNombre", "");
				prospectos.setValue("Paterno", "");
				prospectos.setValue("Materno", "");
				prospectos.setValue("Telefono1", "");
				prospectos.setValue("Ext3", "");

				prospectos.setValue("TelefonoTipo", "1");
				prospectos.setValue("CP", "");
				prospectos.setValue("Municipio", "");
				prospectos.setValue("Colonia", "");
				prospectos.setValue("Ciudad", "");
				prospectos.setValue("Estado", "");
				prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
				prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
				prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
				prospectos.setValue("Sincronizado", false);
				prospectos.setValue("Activo", true);
				prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
				prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
				prospectos.setValue("IdVerifyEmailOficinaStatus", prospectos.getInt("IdVerifyEmailOficinaStatus"));
				prospectos.setValue("Folio", prospectos.getInt("Folio"));
				prospectos.setValue("IdStatus", idStatus);
				prospectos.setValue("IdSubStatus", idSubStatus);
				prospectos.setValue("IdTipoDeVenta",getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
				prospectos.setValue("IdTipoDeCompra",getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
				prospectos.setValue("Piso", false);
				prospectos.setValue("IdTipoPrimerContacto",getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
				prospectos.setValue("IdFuente",getParametroDeSistema("EncuestasBDC", "IdFuente"));
				prospectos.setValue("IdSubcampana", getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
				prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
				prospectos.setValue("IdTipoPersona", getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
				// Prepares the IdProspecto key column for the insert; the child rows below read
				// that key back from prospectos.
				prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));
				// The prospect transaction stays open until the commit below, which runs only
				// after the business-type and follow-up inserts both succeed.
				cmProspectos.beginTransaction();
				if (prospectos.insert(cmProspectos, true)) {
			
					tipoNegocio.addRow();
					seguimientos.addRow();
					
					tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					tipoNegocio.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
					// Request values are loaded first, so every setValue after this line overrides
					// whatever the request supplied.
					initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { tipoNegocio });
					tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
					tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
					tipoNegocio.setValue("IdStatus", idStatus);
					tipoNegocio.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
					tipoNegocio.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));
					// The brand is the first three characters of IdAuto and is set only when
					// IdAuto is valid; for example "ABC123" gives "ABC".
					if (prospectos.isValid("IdAuto")) 
						tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
					tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
					tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
					tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
					tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
					// Origen is 5 when tomarLlamadaChat is 1 and 4 otherwise; the follow-up below
					// uses the same rule.
					if (
						getParameter("tomarLlamadaChat")
							.equalsIgnoreCase("1")
					)tipoNegocio.setValue("Origen", 5);
					else tipoNegocio.setValue("Origen", 4);
					
					seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
					seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
					seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));

					seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					seguimientos.setValue("IdStatus", idStatus);
					seguimientos.setValue("IdSubstatus", idSubStatus);
					seguimientos.setValue("IdTipoActividad", idTipoActividad);
					seguimientos.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
					seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
					seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
					seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
					seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
					seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
					seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta: ");
					seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
					seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
					seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
					seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
					seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
					
					if (
						getParameter("tomarLlamadaChat")
							.equalsIgnoreCase("1")
					)seguimientos.setValue("Origen", 5);
					else seguimientos.setValue("Origen", 4);
					// Schedules the follow-up for the current minute, so it is due at once.
					seguimientos.setValue("Programada",getFechaCurrent());					
					seguimientos.setValue("Aviso", false);
					seguimientos.setValue("MinutosAviso", 0);
					seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
					seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
					cmTipoNegocio.beginTransaction();
					cmSeguimientos.beginTransaction();
					// The follow-up is inserted only after the business-type row succeeds. The
					// commits then run in the order prospect, business type, follow-up.
					if (tipoNegocio.insert(cmTipoNegocio, false)) {
						if (seguimientos.insert(cmSeguimientos, false)) {
							// Stores the new follow-up id in the session for later pages.
							setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
							cmProspectos.commit();
							cmTipoNegocio.commit();
							cmSeguimientos.commit();
							ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
							initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { productoInteres });
							productoInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
							productoInteres.setValue("Partida", 0);
							productoInteres.setValue("IdAuto", prospectos.getValue("IdAuto"));
							productoInteres.setValue("Modelo", prospectos.getValue("Modelo"));
							productoInteres.setValue("IdProducto", prospectos.getValue("IdProducto"));
							productoInteres.setValue("IdColor", prospectos.getValue("Idcolor"));
							productoInteres.setValue("Cantidad", 0);
							productoInteres.setValue("Precio", 0);
							productoInteres.setValue("Descuento", 0);
							productoInteres.setValue("Propuesta", 0);
							productoInteres.setValue("Status", 0);
							productoInteres.getInsertSentences();
							// The product-of-interest row is inserted only when the business-type
							// table still holds a row.
							if (!tipoNegocio.isEmpty()) productoInteres.insert();
						} else{
							getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
							getResponseScript().showMessage(); 
						}
					} else{
						getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
						getResponseScript().showMessage(); 
					}
				} else{
					getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
					getResponseScript().showMessage(); 
				}
			} catch (Exception e) {
				registerError("InsertPage.ConnectionManager", e);
			}
			
			// These ids feed the multi-follow-up URL built in the constructor.
			idProspecto=prospectos.getValue("IdProspecto");
			idSeguimiento=seguimientos.getValue("IdSeguimiento");
			
				// Logs the prospect's substatus, using the prospect's own Registro value as the
				// date.
				bitacoraSubstatus.execute("Insert Into " + getDealerDatabase() +".bitacorasubstatus (IdProspecto, IdSubstatus, Fecha) values ('"+ idProspecto+ "','"+
						prospectos.getValue("IdSubStatus")+ "','"+ prospectos.getValue("Registro")+ "')");
				bitacoraSubstatus.close();
			
			cmProspectos.close();
			cmSeguimientos.close();
			cmTipoNegocio.close();
			
		} catch (Exception e) {
			registerError("InsertPage", e);
		}
	
	}
	
	/**
	 * Looks for the newest follow-up by Registro for the prospect whose activity detail matches
	 * the chosen Uso and whose Cumplida year is 1900. It reuses that follow-up's id, or creates a
	 * new follow-up assigned through role assignment. Either way the result goes to the
	 * idSeguimiento field.
	 */
	private void setSeguimiento(String idProspecto,boolean cita,String idSegu) {
		
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='"+escapeSql(idProspecto)+"'");
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.search(" IdSeguimiento='"+escapeSql(idSegu)+"' ");
		
		int uso;
		if(cita)uso=16;//confirmacion de cita
		else uso=15;//base de datos
				
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
		// The Uso filter is combined with the brand clause from getMarcaProspecto, and only the
		// first matching activity detail is used in the next search.
		tipoActividadDetalle.search(" Uso = '" + uso + "' "+getMarcaProspecto());
		
		Seguimientos s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		s.search(" IdTipoActividadDetalle='"+escapeSql(tipoActividadDetalle.getValue("IdTipoActividadDetalle"))+"' And Year(Cumplida)=1900 And IdProspecto='"+escapeSql(idProspecto)+"' ", "Registro DESC Limit 1");
		if (s.isEmpty()) {
			// Session values are the defaults. The position lookup and the role assignment can
			// replace them; if an exception happens, the stack trace is printed and the values
			// assigned so far are kept.
			String idPuesto=getSessionValue("IdPuesto");
			String idPropietario=getSessionValue("IdUsuario");
			try {
				ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
				// The position comes from the request's IdTipoActividadDetalle parameter, not from
				// the Uso row found above, and only the first row is taken.
				if(connectionManager.executeQuery("SELECT IdPuesto FROM "+dataBaseConfiguration("marca", true)+".puestosactividades "+
						"where IdTipoActividadDetalle='"+escapeSql(getParameter("IdTipoActividadDetalle"))+"';"))
				{
					if(connectionManager.next()) 
					{
						idPuesto = connectionManager.getString("IdPuesto");
						
					}
				}
				connectionManager.close();
				connectionManager = new ConnectionManager(getServerPoolName());
				// Role assignment runs on a fresh server-pool connection and returns the user
				// responsible for the position found above.
				RolesAsignacion asignacion = new RolesAsignacion(connectionManager, getDealerDatabase(), getSessionValue("IdBaseDeDatos"), prospecto.getValue("IdProspecto"), getSessionValue("IdUsuario"), getSessionValue("IdPerfil"), dataBaseConfiguration("marca", true));
				idPropietario = asignacion.getResponsableActividad(idPuesto);
				connectionManager.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// The description is chosen from uso, and IdProceso comes from the follow-up found by
			// the idSegu argument. The returned id replaces idSeguimiento.
			idSeguimiento=getInsertSeguimiento(prospecto, seguimientos.getValue("IdProceso"), 
					15==uso?"Base de Datos":"Confirmacion de cita","", uso, getSessionValue("Marca"), getSessionValue("IdMarca"), "0", "", idPropietario);				
			
		}else{
			idSeguimiento=s.getValue("IdSeguimiento");
		}
	}
	/**
	 * Builds "year-month-day hour:minute" from the current-date getters, with no seconds; for
	 * example parts Y, M, D, h, m give "Y-M-D h:m". Any zero padding depends on those getters.
	 */
	protected String getFechaCurrent() {
		StringBuilder sbFecha = new StringBuilder();
		sbFecha.append(getCurrentYear());
		sbFecha.append("-");
		sbFecha.append(getCurrentMonth());
		sbFecha.append("-");
		sbFecha.append(getCurrentDay());
		sbFecha.append(" ");
		sbFecha.append(getCurrentHour24());
		sbFecha.append(":");
		sbFecha.append(getCurrentMinute());		
		return sbFecha.toString();
	}
	private void getDataMS(String idSeguimiento){		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		ConnectionManager connectionManager= new ConnectionManager(getServerPoolName());
		if(connectionManager.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdStatus, IdSubstatus, IdEtapa from "+getBrandDatabase()+".tipoactividaddetalle Where IdTipoActividadDetalle = '"+escapeSql(seguimientos.getValue("IdTipoActividadDetalle"))+"' ") && connectionManager.next()) {
			idTipoActividadDetalle = connectionManager.getString("IdTipoActividadDetalle");
			idStatus = connectionManager.getString("IdStatus");
			idSubStatus = connectionManager.getString("IdSubstatus");
			idEtapa = connectionManager.getString("IdEtapa");
		}
		connectionManager.close();
	}
}
