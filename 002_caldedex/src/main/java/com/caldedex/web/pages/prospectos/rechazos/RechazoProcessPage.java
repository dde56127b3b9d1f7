/*
 * Records the rejection of a sales prospect sent from a web form. The constructor builds a date
 * from request fields and validates it, updates the prospect row with a rejected status, and
 * inserts a rejection row and a follow-up row. It then uses the response script to show a message
 * or move the browser elsewhere. Everything runs inside the constructor in a fixed order: prospect
 * update, rejection insert, disposition send, optional survey insert, business-type update,
 * follow-up insert, then the response. TipoRechazo "1" schedules the follow-up on the chosen date.
 * Any other value stores Tipo "0" and marks the follow-up fulfilled at once.
 */
package com.caldedex.web.pages.prospectos.rechazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasRechazos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page handler with no fields: all processing runs in the constructor and its state lives in local
 * variables, so each request builds a new instance.
 */
public class RechazoProcessPage extends FormPage {

    /**
     * Delegates with isConsola false, so no EncuestasRechazos row is written.
     */
    public RechazoProcessPage(HttpServletRequest request, HttpServletResponse response) {
        this(request, response, false);
    }

    /**
     * When isConsola is true, an EncuestasRechazos insert follows a successful rejection. Checks
     * run in this order: date format, scheduled time not in the past (temporary rejection only),
     * Validacion/IdAutoRechazo, then a chosen reason. A failed check shows an error through
     * getResponseScript and never reaches an update or insert call.
     */
    public RechazoProcessPage(HttpServletRequest request, HttpServletResponse response, boolean isConsola) {
        super(request, response);
        // Cleared only when Validacion is "1" and IdAutoRechazo is empty; false leads to the
        // "select brand and auto" error further down.
        boolean ban = true;
        int year = getParameterInteger("RechazadaYear");
        int month = getParameterInteger("RechazadaMonth");
        int day = getParameterInteger("RechazadaDay");
        // Builds "yyyy-M-d H:m:00" without padding month, day, hour or minute. For year 2024,
        // month 3, day 5, hour 9, minute 7 it gives "2024-3-5 9:7:00". The same string appears in
        // the invalid-date message and is later stored as the follow-up's Programada.
        String fecha = (getParameterInteger("RechazadaYear") < 10 ? "0" : "") + getParameterInteger("RechazadaYear");
        fecha += "-" + getParameterInteger("RechazadaMonth");
        fecha += "-" + getParameterInteger("RechazadaDay");
        fecha += " " + getParameterInteger("ProgramadaHoraHour") + ":" + getParameterInteger("ProgramadaHoraMinute") + ":00";
        // Read once up front. When true, the status of the prospect, rejection, business type and
        // follow-up comes from the Status table instead of the system parameter, and the prospect
        // and follow-up also get an IdSubStatus.
        boolean multi = isMultiSeguimiento();
        if (isFechaValida(fecha)) {
            Date fechaNow = null, fechaProgramada = null;
            // Dates are parsed only for a temporary rejection. For any other type both stay null,
            // and getValidacionFechas returns true without reading them.
            if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    fechaNow = new Date();
                    // DateFormat.parse(String) ignores the trailing ":00" after the minutes.
                    // Parsing also accepts the single-digit fields, so "2024-3-5 9:7:00" becomes 5
                    // March 2024 09:07. A ParseException is only logged.
                    fechaProgramada = dateFormat.parse(fecha);
                } catch (ParseException ex) {
                    Logger.getLogger(RechazoProcessPage.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Rejects a scheduled time before the current moment. The current time has millisecond
            // precision but the scheduled time only minute precision, so now 09:07:30 against a
            // scheduled 09:07 counts as past.
            if (getValidacionFechas(fechaNow, fechaProgramada)) {
                // Validacion "1" requires a replacement vehicle in IdAutoRechazo; an empty value
                // stops processing before any table is touched.
                if ("1".equals(getParameter("Validacion"))) {
                    if ("".equals(getParameter("IdAutoRechazo"))) {
                        ban = false;
                    }
                }
                if (ban) {
                    String valuacion = String.valueOf(request.getSession().getAttribute("IdValuacionSession"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    boolean date180 = false;

                    // The all-zero id means no rejection reason was chosen. It is checked before
                    // any table object is created, so nothing is written.
                    if (getParameter("IdTipoDeRechazo").equalsIgnoreCase("0000000000")) {
                        getResponseScript().addError("Elegir motivo de rechazo");
                        getResponseScript().showMessage();
                    } else {
                        /*
                         * Update the opportunity details.
                         */
                        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospectos});
                        Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
                        rechazos.setTimeZone(getSessionValue("ZonaHoraria"));
                        // Rechazos is initialised for Insert, so the request values seed a new
                        // rejection row rather than an existing one.
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});

                        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));

                        // prospectos holds only request-loaded values here, because its search
                        // runs further down. When the request carries an origin other than
                        // "000000" and other than the session's IdBaseDeDatos, the follow-up id
                        // gets a "D" prefix dependency. This happens before seguimientos is
                        // initialised for insert.
                        if (!prospectos.isEmpty("IdOrigen")) {
                            if (!"000000".equals(prospectos.getValue("IdOrigen"))) {
                                if (!getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
                                    seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
                                }
                            }
                        }

                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});

                        // Loads the stored prospect by its escaped id. When no row matches,
                        // nothing else runs and no message is shown.
                        if (prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'")) {
                            // The closing type becomes the configured "Sin posibilidad" value; the
                            // same value is later copied to the rejection and to the follow-up.
                            prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
                            rechazos.setValue("Fecha", getFechaProgramada(true));
                            rechazos.setValue("Registro", getFechaProgramada(true));
                            rechazos.setValue("Sincronizado", 0);
                            rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
                            rechazos.setValue("IdEjecutivo", prospectos.getValue("IdEjecutivo"));
                            rechazos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                            rechazos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                            rechazos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                            // The distributor row comes from the sicopbdc database and supplies
                            // the brand used in the status lookup below.
                            Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
		                    distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospectos) + "'"); 

                            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                            // Takes the first status with BPM 1 and type 'R' for the distributor's
                            // brand, or for the session brand when the distributor row has no
                            // IdMarca. If that finds nothing, the search is repeated with the
                            // session brand.
                            status.search("IdMarca='"+(distribuidores.isEmpty("IdMarca") ? getSessionValue("IdMarca"): distribuidores.getValue("IdMarca"))+"' And BPM=1 And Tipo = 'R' limit 1");
                            if (status.isEmpty()) {
                                 status.search("IdMarca='"+getSessionValue("IdMarca")+"' And BPM=1 And Tipo = 'R' limit 1");
                            }
                            // The same choice repeats for the prospect, the business type and the
                            // follow-up: the Status row when multi is true, otherwise the
                            // configured Rechazo status.
                            rechazos.setValue("IdStatus", multi ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
                            rechazos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                            rechazos.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
                            rechazos.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo"));
                            rechazos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                            rechazos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
                            rechazos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                            // Falls back to "000" when no brand is sent, and to the prospect's
                            // current vehicle when no replacement vehicle is sent.
                            if (isValidParameter("IdMarcaRechazo")) {
                                rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
                            } else {
                                rechazos.setValue("IdMarcaRechazo", "000");
                            }
                            if (isValidParameter("IdAutoRechazo")) {
                                rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
                            } else {
                                rechazos.setValue("IdAutoRechazo", prospectos.getValue("IdAuto"));
                            }
                            // Tipo "1" marks the temporary rejection; this value is copied into
                            // EncuestasRechazos later.
                            if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                                rechazos.setValue("Tipo", "1");
                            } else {
                                rechazos.setValue("Tipo", "0");
                            }
                            rechazos.setValue("IdCreado", prospectos.getValue("IdCreado"));
                            // IdEjecutivo was set above from the prospect's IdEjecutivo; this
                            // later call leaves the prospect's IdPropietario in the column.
                            rechazos.setValue("IdEjecutivo", prospectos.getValue("IdPropietario"));
                            rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
                            rechazos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));                            
                            prospectos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                            prospectos.setValue("IdStatus", multi ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
                            // Validacion picks the RechazoSubStatus parameter: "1" gives
                            // "SiCompro", "0" gives "NoCompro", "2" gives "CompraraFuturo". A null
                            // or other value leaves IdSubStatus as loaded.
                            if (multi) {
                                if (null != getParameter("Validacion")) {
                                    switch (getParameter("Validacion")) {
                                        case "1":
                                            prospectos.setValue("IdSubStatus", getParametroDeSistema(dataBaseConfiguration("pool", false), dataBaseConfiguration("baseDeDatos", false), dataBaseConfiguration("marca", false), "RechazoSubStatus", "SiCompro"));
                                            break;
                                        case "0":
                                            prospectos.setValue("IdSubStatus", getParametroDeSistema(dataBaseConfiguration("pool", false), dataBaseConfiguration("baseDeDatos", false), dataBaseConfiguration("marca", false), "RechazoSubStatus", "NoCompro"));
                                            break;
                                        case "2":
                                            prospectos.setValue("IdSubStatus", getParametroDeSistema(dataBaseConfiguration("pool", false), dataBaseConfiguration("baseDeDatos", false), dataBaseConfiguration("marca", false), "RechazoSubStatus", "CompraraFuturo"));
                                            break;
                                    }
                                }
                            }
                            prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
                            // Rejecting clears the inactive flag and sets FechaInactivo to
                            // 1900-01-01.
                            prospectos.setValue("Inactivo", 0);
                            prospectos.setValue("FechaInactivo", "1900-01-01");

                            // The && short-circuits: the rejection is inserted only after the
                            // prospect update returns true. The error branch covers a false result
                            // from either call.
                            if (prospectos.update() && rechazos.insert()) {
                                /*Inicio enviar disposition*/
                                SendDispositionObject dispositionObject = new SendDispositionObject();
                                dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
                                dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
                                // Dealer databases whose name contains "BDC" are reported as BDC,
                                // all others as TRADICIONAL. The disposition date uses the session
                                // time zone.
                                if (!getDealerDatabase().contains("BDC")) {
                                    dispositionObject.setTipoEjecutivo("TRADICIONAL");
                                } else {
                                    dispositionObject.setTipoEjecutivo("BDC");
                                }
                                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
                                sendDispoMW(dispositionObject, "18");
                                /*Fin enviar disposition*/
                                /*Inicio Insertar en la tabla EncuestasRechazos*/
                                if (isConsola) {
                                    // The survey row is filled from the request, then overwritten
                                    // column by column with the values rechazos holds after its
                                    // insert. IdRechazo is used both as IdRechazo and as
                                    // Referencia.
                                    EncuestasRechazos encuestasRechazos = new EncuestasRechazos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestasRechazos});
                                    // IdDetalleEncuesta comes from the session, so the console
                                    // flow must have stored it before this request.
                                    encuestasRechazos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
                                    encuestasRechazos.setValue("IdRechazo", rechazos.getValue("IdRechazo"));
                                    encuestasRechazos.setValue("Tipo", rechazos.getValue("Tipo"));
                                    encuestasRechazos.setValue("Referencia", rechazos.getValue("IdRechazo"));
                                    encuestasRechazos.setValue("IdEjecutivo", rechazos.getValue("IdEjecutivo"));
                                    encuestasRechazos.setValue("IdAuto", rechazos.getValue("IdAuto"));
                                    encuestasRechazos.setValue("IdProducto", rechazos.getValue("IdProducto"));
                                    encuestasRechazos.setValue("IdProspecto", rechazos.getValue("IdProspecto"));
                                    encuestasRechazos.setValue("Fecha", rechazos.getValue("Fecha"));
                                    encuestasRechazos.setValue("IdMarcaRechazo", rechazos.getValue("IdMarcaRechazo"));
                                    encuestasRechazos.setValue("IdAutoRechazo", rechazos.getValue("IdAutoRechazo"));
                                    encuestasRechazos.setValue("IdMotivoDeRechazo", rechazos.getValue("IdMotivoDeRechazo"));
                                    encuestasRechazos.setValue("IdTipoDeRechazo", rechazos.getValue("IdTipoDeRechazo"));
                                    encuestasRechazos.setValue("IdCreado", rechazos.getValue("IdCreado"));
                                    encuestasRechazos.setValue("Registro", rechazos.getValue("Registro"));
                                    encuestasRechazos.setValue("IdModificado", rechazos.getValue("IdModificado"));
                                    encuestasRechazos.setValue("Modificado", rechazos.getValue("Modificado"));
                                    // The insert's result is not checked; the flow continues
                                    // either way.
                                    encuestasRechazos.insert();

                                }
                                /*Fin Insertar en la tabla EncuestasRechazos*/

                                getProspectoTipoDeNogocio(prospectos, status, multi);
                                // A second search for the same prospect id and PrimerContacto runs
                                // after getProspectoTipoDeNogocio updated its own copy, so
                                // IdProceso is read from a freshly loaded row.
                                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                                tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'" + " And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
                                getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 2);
                                getActualizaProceso(prospectos.getValue("IdProspecto"), 3);
                                getUpdateSeguimientos("0");
                                /*
                                 * Insert a follow-up.
                                 */
                                seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
                                // Programada is set again further down once the rejection type is
                                // known; this first value lasts only until then.
                                seguimientos.setValue("Programada", getFechaProgramada(true));
                                if (getSessionBoolean("HabilitarADF")) {
                                    if(isValidParameter("IdMarcaRechazo")){
                                    }
                                }
                                seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                seguimientos.setValue("Tipo", "R");
                                seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                                seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
                                seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                                seguimientos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
                                seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                                seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                                seguimientos.setValue("IdStatus", multi ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
                                seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                                // A temporary rejection takes the activity type and detail from
                                // the request. Any other type uses the configured default activity
                                // for prospects.
                                if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                                    seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                                    seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                                } else {
                                    seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
                                    seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
                                }
                                seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
                                if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                                    // date180 is true when the chosen date lies fewer than
                                    // DiasRechazo days ahead, and it decides which response branch
                                    // runs after the insert. fecha keeps its assembled value in
                                    // both branches.
                                    if (getValidation180()) {
                                        fecha = fecha;
                                        date180 = true;
                                    } else {
                                        fecha = fecha;
                                        date180 = false;
                                    }
                                    // Uses the request's observations, or "Seguimiento rechazado"
                                    // when isValidParameter rejects them.
                                    if (isValidParameter("Observaciones")) {
                                        seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                                    } else {
                                        seguimientos.setValue("Observaciones", "Seguimiento rechazado");
                                    }
                                } else {
                                    // For any other rejection type the follow-up is closed at
                                    // once. Cumplida gets the same getFechaProgramada(true) value
                                    // that Programada gets below.
                                    seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                                    seguimientos.setValue("ObservacionesCumplimiento", "Seguimiento para rechazo");
                                    seguimientos.setValue("Cumplida", getFechaProgramada(true));
                                }
                                // A temporary rejection schedules the follow-up on the assembled
                                // string, such as "2024-3-5 9:7:00". Other types reuse
                                // getFechaProgramada(true).
                                if ("1".equals(getParameter("TipoRechazo"))) {
                                    seguimientos.setValue("Programada", fecha);
                                } else {
                                    seguimientos.setValue("Programada", getFechaProgramada(true));
                                }
                                seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                                seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
                                seguimientos.setValue("Sincronizado", false);
                                // Origen is 1 for mobile requests and 20 for profile "20". The
                                // mobile check comes first; otherwise Origen stays as loaded from
                                // the request.
                                if ("1".equals(getIsMobile())) {
                                    seguimientos.setValue("Origen", 1);
                                } else if ("20".equals(getSessionValue("IdPerfil"))) {
                                    seguimientos.setValue("Origen", 20);
                                }
                              // Runs after Programada holds its final value, because that value is
                              // passed in for the alert.
                              initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
                                // Same Validacion-to-substatus mapping as for the prospect above,
                                // so both rows carry the same IdSubStatus.
                                if (multi) {
	                                switch (getParameter("Validacion")) {
										case "1":
			                              	seguimientos.setValue("IdSubStatus", getParametroDeSistema(dataBaseConfiguration("pool", false), dataBaseConfiguration("baseDeDatos", false), dataBaseConfiguration("marca", false), "RechazoSubStatus", "SiCompro"));
											break;
										case "0":
			                              	seguimientos.setValue("IdSubStatus", getParametroDeSistema(dataBaseConfiguration("pool", false), dataBaseConfiguration("baseDeDatos", false), dataBaseConfiguration("marca", false), "RechazoSubStatus", "NoCompro"));
											break;
										case "2":
			                              	seguimientos.setValue("IdSubStatus", getParametroDeSistema(dataBaseConfiguration("pool", false), dataBaseConfiguration("baseDeDatos", false), dataBaseConfiguration("marca", false), "RechazoSubStatus", "CompraraFuturo"));
											break;
									}
                                }
                                // The response branches run only when the follow-up is stored. A
                                // failed insert sends no message, but the synchronisation below
                                // still runs.
                                if (seguimientos.insert()) {
                                    // A short-horizon temporary rejection logs the follow-up's
                                    // substatus and then picks one of three screens. If
                                    // closeModalDialog is "true", it opens the call-center sales
                                    // console. If the session asks, it closes the desktop page.
                                    // Otherwise it shows a message whose OK button returns through
                                    // the posventa page with URL-encoded return parameters.
                                    if (date180) {
                                        insertBitacoraSubstatus(seguimientos);
                                        // The message shows the unpadded date as day-month-year,
                                        // for example "5-3-2024".
                                        String mensaje = "Se rechazo temporalmente el prospecto, seguimiento creado para la fecha: " + day + "-" + month + "-" + year;
                                        if (getParameter("closeModalDialog").equals("true")) {
                                            getResponseScript().submit(getURL("call/center/consola/venta.html"), false);
                                            setSessionVariable("deshabilitarRadioVentas", "1");
                                            getResponseScript().hideModalDialog();
                                            getResponseScript().executeJavaScript("w.deshabilitaRadioButton('IdTipoDeEvaluacion" + getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion") + "');");
                                        } else if (getSessionVariable("closeDesktopPage").equals("true")) {
                                            getResponseScript().reloadRequestDesktopParentPage();
                                            getResponseScript().cleanMessage();
                                            getResponseScript().closeRequestDesktopPage();
                                        } else {
                                            getResponseScript().cleanMessage();
                                            getResponseScript().setMessageTitle("Seguimientos");
                                            getResponseScript().addInfo(mensaje);
                                            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + encodeUrlParameter(getParameter("UrlReturn")) + "&UrlReturnS=" + encodeUrlParameter(getParameter("UrlReturnS")) + "&IdProspecto=" + encodeUrlParameter(getParameter("IdProspecto")) + ""), false, "");
                                            getResponseScript().showMessage();
                                        }
                                    } else {
                                        // All other cases log the prospect's status and substatus.
                                        // The return target is UrlReturn, or UrlReturnS when
                                        // UrlReturn is not valid.
                                        insertBitacoraSubstatus(prospectos.getValue("IdStatus"), prospectos.getValue("IdSubStatus"));
                                        String urlReturn, returnToPage;
                                        if (isValidParameter("UrlReturn")) {
                                            urlReturn = getParameter("UrlReturn");
                                        } else {
                                            urlReturn = getParameter("UrlReturnS");
                                        }
                                        // "D" and "A" flag a desktop reload in the session. They
                                        // then close the desktop page, switch to the sales
                                        // console, or reload the parent and close it.
                                        if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
                                            request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                            if (getSessionVariable("closeDesktopPage").equals("true")) {
                                                getResponseScript().reloadRequestDesktopParentPage();
                                                getResponseScript().cleanMessage();
                                                getResponseScript().closeRequestDesktopPage();
                                            }else if (getParameter("closeModalDialog").equals("true")) {
                                                getResponseScript().submit(getURL("call/center/consola/venta.html"), false);
                                                setSessionVariable("deshabilitarRadioVentas", "1");
                                                getResponseScript().hideModalDialog();
                                                getResponseScript().executeJavaScript("w.deshabilitaRadioButton('IdTipoDeEvaluacion" + getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion") + "');");

                                            } else {
                                                getResponseScript().reloadRequestDesktopParentPage();
                                                getResponseScript().closeRequestDesktopPage();
                                            }
                                        } else {
                                            // "C" returns to the messages list and any other value
                                            // to the prospect manager, unless closeModalDialog
                                            // asks for the sales console instead.
                                            if ("C".equals(urlReturn)) {
                                                returnToPage = "prospectos/mensajes/listado/index.html";
                                            } else {
                                                returnToPage = "prospectos/manager/index.html";
                                            }
                                            if (getParameter("closeModalDialog").equals("true")) {
                                                getResponseScript().submit(getURL("call/center/consola/venta.html"), false);
                                                setSessionVariable("deshabilitarRadioVentas", "1");
                                                getResponseScript().hideModalDialog();
                                                getResponseScript().executeJavaScript("w.deshabilitaRadioButton('IdTipoDeEvaluacion" + getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion") + "');");
                                            }else{
                                                getResponseScript().navigateTo(getURL(returnToPage));
                                            }
                                        }
                                    }
                                }
                                // Runs whenever the prospect update and the rejection insert
                                // succeeded, whatever the follow-up insert returned, provided
                                // NuevaSincronizacion is "1".
                                if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                                    prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                                }
                            } else {
                                // Reached when the prospect update or the rejection insert returns
                                // false; the survey, business-type and follow-up steps are
                                // skipped.
                                getResponseScript().addError("Error al generar la petición.");
                                getResponseScript().showMessage();
                            }
                        }
                    }

                } else {
                    // Reached when Validacion is "1" but IdAutoRechazo is empty.
                    getResponseScript().addError("Datos incorrectos: Favor de seleccionar Marca y Auto.");
                    getResponseScript().showMessage();
                }

            } else {
                // Reached only for temporary rejections whose scheduled time is before the current
                // moment.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Seguimientos");
                getResponseScript().addError("No se puede generar actividades con días anteriores.");
                getResponseScript().showMessage();
            }

        } else {
            // Reached when isFechaValida rejects the assembled string; the message echoes that
            // string in its unpadded form.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Rechazo");
            getResponseScript().addError("La fecha: " + fecha + " es invalida, favor de verificar.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Updates the prospect's business-type row for its first contact. The status matches the one
     * given to the rejection. Optional request fields overwrite columns only when isValidParameter
     * accepts them, and IdTipoNegocio falls back to the configured "Venta" value. The result of
     * update(false) is not used.
     */
    private void getProspectoTipoDeNogocio(Prospectos prospecto, Status status, boolean multi) {

        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'" + " And PrimerContacto='" + prospecto.getValue("PrimerContacto") + "'");
        tipoNegocio.setValue("IdStatus", multi ? status.getValue("IdStatus") : getParametroDeSistema("Status", "Rechazo"));
        if (isValidParameter("IdFuente")) {
            tipoNegocio.setValue("IdFuente", getParameter("IdFuente"));
        }
        if (isValidParameter("IdSubcampana")) {
            tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana"));
        }
        // The request value only switches this on: the stored closing type is always the
        // configured "Sin posibilidad" value, as for the prospect.
        if (isValidParameter("IdTipoDeCierre")) {
            tipoNegocio.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        }
        if (isValidParameter("IdTipoPrimerContacto")) {
            tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
        }
        // IdMarca is the first three characters of the vehicle id, so "ABC1234" gives "ABC"; the
        // id must have at least three characters.
        if (isValidParameter("IdAuto")) {
            tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0, 3));
            tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        }
        if (isValidParameter("Modelo")) {
            tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        }
        if (isValidParameter("IdProducto")) {
            tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        }
        if (isValidParameter("IdColor")) {
            tipoNegocio.setValue("IdColor", getParameter("IdColor"));
        }
        tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        tipoNegocio.update(false);
    }

    /**
     * Returns true for every TipoRechazo except "1". For "1" the scheduled time must be equal to
     * or after the current time, and both arguments must be non-null.
     */
    private boolean getValidacionFechas(Date fechaNow, Date fechaProgramada) {
        boolean ban;
        if ("1".equals(getParameter("TipoRechazo"))) {
            ban = fechaProgramada.after(fechaNow) || fechaProgramada.equals(fechaNow);
        } else {
            ban = true;
        }
        return ban;
    }

    /**
     * Counts whole days between the date built from getCurrentYear, getCurrentMonth and
     * getCurrentDay and the chosen rejection date. It returns true when that count is below
     * DiasRechazo, or below 180 when the parameter is empty. With the default, 101 days ahead
     * gives true and 200 days gives false. A non-numeric parameter makes Integer.parseInt throw
     * NumberFormatException.
     */
    private boolean getValidation180() {
        boolean b = false;
        String diasRechazoStr = "".equals(getParametroDeSistema("Rechazo", "DiasRechazo")) ? "180" : getParametroDeSistema("Rechazo", "DiasRechazo");
        int diasRechazo = Integer.parseInt(diasRechazoStr);
        // GregorianCalendar months are zero-based, so the form's month is reduced by one. Both
        // calendars are built at midnight, so only the date part counts.
        Calendar cal = new GregorianCalendar(getParameterInteger("RechazadaYear"), getParameterInteger("RechazadaMonth") - 1, getParameterInteger("RechazadaDay"));
        Date inicio = cal.getTime();
        Calendar cal2 = new GregorianCalendar(getCurrentYear(), getCurrentMonth(), getCurrentDay());
        Date fin = cal2.getTime();
        long dif = inicio.getTime() - fin.getTime();
        long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000; // Milliseconds in a day
        // The division truncates toward zero, so a date before the current one gives a negative
        // count, which falls below any non-negative limit. 86,400,000 fits in an int, so the
        // constant's multiplication does not overflow.
        int dias = (int) (dif / MILLSECS_PER_DAY);
        if (dias < diasRechazo) {
            b = true;
        }
        return b;
    }

    /**
     * Escapes a value for use inside a single-quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes, so O'Brien becomes O''Brien and a\b becomes a\\b.
        // Null is returned as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Encodes a value for use as a URL query parameter.
     */
    private static String encodeUrlParameter(String value) {
        // Null becomes "", so the return URL never holds the text "null". Other values are UTF-8
        // form-encoded, so "a b&c" becomes "a+b%26c".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice; it returns "" if it ever does.
            return "";
        }
    }

}
