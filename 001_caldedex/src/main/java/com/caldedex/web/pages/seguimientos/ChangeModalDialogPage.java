/*
 * Handles one request to act on a Seguimientos record and answers with client-side script instead
 * of markup. It loads the record and its Prospectos row, decides whether the action may go on, and
 * then opens, redirects to or fills in the screen that matches the ventana code. All routing
 * happens in the constructor. For code T, getDatosSeguimiento and
 * addFrameMarcasAutosProductosColores copy the stored values back into form controls, and
 * getObtenerDatoFecha supplies the date parts, rounding minutes down through getMinutos. The
 * session attributes openDesktopPageRequest and IdSeguimientoReprogramado are written here and
 * left in the session.
 */
package com.caldedex.web.pages.seguimientos;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDocumentosPorDigitalizar;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Building the object is the request handling: the constructor routes everything, and every branch
 * ends by queuing a dialog, desktop page, redirect, message or control value through
 * getResponseScript() rather than returning a result.
 */
public class ChangeModalDialogPage extends FormPage {

    /**
     * Routes in three stages. First it decides whether the action may continue. Then it handles a
     * blocked, duplicated or document-pending prospect. Finally it reads the ventana code under
     * one of three origins: Coaching, UrlReturnS equal to M, or neither. Most branches build their
     * target URL from the same request parameters, so a parameter the target needs must be
     * appended in every branch that opens it.
     */
    public ChangeModalDialogPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Read once here, but only the desktop reprogramming branch of the default origin forwards
        // it.
        String EnviarNotificacion = getParameter("EnviarNotificacion");
        // In service mode the lookup is narrowed to rows whose cumplida year is 1900; when none
        // match, the page later reports that the appointment was already fulfilled.
        String filtroServicio = (isServicio() ? " And year(cumplida)=1900 " : "");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The lookup runs in every mode. Outside service mode an empty result does not stop the
        // flow, and later steps still read values from whatever this search returned.
        seguimiento.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "'" + filtroServicio);
        boolean puedeContinuar;
        // Outcome table: service mode with CitaMiddleware stops silently; other service requests
        // continue only when the filtered search found a row; every non-service request continues.
        if (this.isServicio()) {
            if (getParameterBoolean("CitaMiddleware")) {
                puedeContinuar = false;
            } else {
                puedeContinuar = !seguimiento.isEmpty();
            }
        } else {
            puedeContinuar = true;
        }
        if (puedeContinuar) {
            // Held in a local because isMulti feeds both the completion-screen choice and the
            // Coaching and default-origin branches below.
            boolean isMulti = isMultiSeguimiento();
            // The prospect supplies the Duplicado flag, the id used for the duplicate lookup, and
            // the full name used as the title of the desktop pages and of the multi reprogramming
            // modal.
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
            String urlCumplimiento;
            // Picks the completion screen. With the digital session switch on and system parameter
            // MarcarLead equal to "1", flow type C uses the single screen only when the activity
            // detail is not bpm and the record is not multi; any other flow type uses the multi
            // screen. Example: digital on, MarcarLead "1", flow C, bpm false, isMulti false gives
            // seguimientos/seguimientocumplir.html; the same request with bpm true gives
            // multi/seguimientos.html.
            if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
                // The detail row is read from the brand database, keyed by the
                // IdTipoActividadDetalle of the Seguimientos record loaded above.
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") + "' ");
                if (!"C".equals(getTipoFlujo())) {
                    urlCumplimiento = "multi/seguimientos.html";
                } else {
                    urlCumplimiento = (!tipoActividadDetalle.getBoolean("bpm") && !isMulti) ? "seguimientos/seguimientocumplir.html" : "multi/seguimientos.html";
                }
            } else {
                // Without the digital switch or MarcarLead, the choice depends on isMulti alone.
                urlCumplimiento = isMulti ? "multi/seguimientos.html" : "seguimientos/seguimientocumplir.html";
            }

            // A blocked prospect skips all routing and gets the corporate blocking message
            // instead.
            if (!isProspectoBloqueado()) {
                String idPrimerDuplicado = this.getPrimerDuplicado(prospectos.getValue("IdProspecto"));
                // All three conditions are needed to divert to the duplicates screen: the prospect
                // is flagged Duplicado, a first duplicate id was found, and the session enables
                // duplicate handling.
                if (prospectos.getBoolean("Duplicado") && !idPrimerDuplicado.isEmpty() && getSessionBoolean("HabilitarDuplicados")) {
                    // Set to "1" here, for the attachment screen and for most desktop pages of the
                    // default origin; several modal and in-window redirect paths set it to an
                    // empty string instead.
                    request.getSession().setAttribute("openDesktopPageRequest", "1");
                    getResponseScript().submit(getURL("prospectos/duplicados/redirect.html?IdProspecto=" + getParameter("IdProspecto")));
                } else {
                    ProspectosDocumentosPorDigitalizar porDigitalizar = new ProspectosDocumentosPorDigitalizar(getDatasource(getServerPoolName()), getDealerDatabase());
                    // Pending documents for this Seguimientos id take priority over any ventana
                    // code: the attachment screen opens instead of the requested action.
                    porDigitalizar.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "'");
                    if (!porDigitalizar.isEmpty()) {
                        request.getSession().setAttribute("openDesktopPageRequest", "1");
                        // Forwards only the two ids and the two return parameters; the screen-type
                        // and recepcion parameters are not passed to the attachment screen.
                        getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("mobile/attachment/index.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""), true, false);
                    } else if ("T".equals(getParameter("ventana"))) {
                        // Code T navigates nowhere; it refills the current form from the
                        // reprogrammed record.
                        getDatosSeguimiento();
                    } else {
                        // Cleared on every navigating path; getDatosSeguimiento is the only place
                        // in this class that stores a real id in it.
                        request.getSession().setAttribute("IdSeguimientoReprogramado", "");
                        if ("Coaching".equals(getParameter("Origen"))) {
                            // Coaching origin: the current modal is hidden first and the target
                            // opens as a new modal, except for the multi S case, which opens a
                            // desktop page.
                            getResponseScript().hideModalDialog();
                            // The modal targets in this branch receive this empty UrlReturn
                            // instead of the request's value; only the multi desktop page just
                            // below forwards the request's UrlReturn.
                            String UrlReturn = "";
                            // isMulti is tested before the telephony check, so multi S requests
                            // open without validateMostrarCumplimientoTelefonia being called.
                            if (isMulti && "S".equals(getParameter("ventana"))) {
                                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                        + "&IdProspecto=" + getParameter("IdProspecto")
                                        + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                        + "&UrlReturn=" + getParameter("UrlReturn")
                                        + "&UrlReturnS=" + getParameter("UrlReturnS")
                                        + "&recepcion=" + getParameterBoolean("recepcion")), true, false, getUrlValidacionCumplimiento(), true);
                            } else if ("S".equals(getParameter("ventana"))
                                    && this.validateMostrarCumplimientoTelefonia(seguimiento)) {
                                // Reached only when validateMostrarCumplimientoTelefonia accepts
                                // the record. If it refuses, an S request matches none of the
                                // later codes and ends in the empty setControlValue.
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                getResponseScript().openModalDialog("Cumplir Seguimiento", getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                        + "&IdProspecto=" + getParameter("IdProspecto")
                                        + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                        + "&UrlReturn=" + UrlReturn
                                        + "&UrlReturnS=" + getParameter("UrlReturnS")
                                        + "&recepcion=" + getParameterBoolean("recepcion")));
                            } else if ("R".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                // Reprogramming reuses the completion screen chosen above and
                                // marks it with reprogramarBoton=1; the delete and data screens
                                // below use fixed pages instead.
                                getResponseScript().openModalDialog("Reprogramar Seguimiento", getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                        + "&IdProspecto=" + getParameter("IdProspecto")
                                        + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                        + "&reprogramarBoton=1"
                                        + "&UrlReturn=" + UrlReturn
                                        + "&UrlReturnS=" + getParameter("UrlReturnS")
                                        + "&recepcion=" + getParameterBoolean("recepcion")));
                            } else if ("D".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                getResponseScript().openModalDialog("Datos del Seguimiento", getURL("seguimientos/datosseguimiento.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + UrlReturn + "&UrlReturnS=" + getParameter("UrlReturnS") + ""));
                            } else if ("B".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                getResponseScript().openModalDialog("Borrar Seguimiento", getURL("seguimientos/borrarseguimiento.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + UrlReturn + "&UrlReturnS=" + getParameter("UrlReturnS") + ""));
                            } else {
                                // A missing or unknown ventana code sends setControlValue with an
                                // empty name and value and opens nothing.
                                getResponseScript().setControlValue("", "");
                            }
                        } else if ("M".equals(getParameter("UrlReturnS"))) {
                            // With UrlReturnS equal to M, targets replace the current page through
                            // redirect instead of opening a modal or desktop page, and the
                            // request's own UrlReturn is forwarded.
                            if ("S".equals(getParameter("ventana"))
                                    && this.validateMostrarCumplimientoTelefonia(seguimiento)) {
                                if ("1".equals(this.getIsMobile())) {
                                    // Mobile clients get the mobile follow-up screen, which
                                    // receives neither the screen-type parameters nor recepcion.
                                    getResponseScript().redirect(getURL("mobile/seguimientos/index.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""));
                                } else {
                                    getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                                            + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                            + "&IdProspecto=" + getParameter("IdProspecto")
                                            + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                            + "&UrlReturn=" + getParameter("UrlReturn")
                                            + "&UrlReturnS=" + getParameter("UrlReturnS")
                                            + "&recepcion=" + getParameterBoolean("recepcion")));
                                }
                            } else if ("R".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                getResponseScript().redirect(getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                        + "&IdProspecto=" + getParameter("IdProspecto")
                                        + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                        + "&reprogramarBoton=1"
                                        + "&UrlReturn=" + getParameter("UrlReturn")
                                        + "&UrlReturnS=" + getParameter("UrlReturnS")
                                        + "&recepcion=" + getParameterBoolean("recepcion")));
                            } else if ("D".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                getResponseScript().redirect(getURL("seguimientos/datosseguimiento.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""));
                            } else if ("B".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "");
                                getResponseScript().redirect(getURL("seguimientos/borrarseguimiento.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""));
                            } else {
                                getResponseScript().setControlValue("", "");
                            }
                        } else {
                            // Default origin: targets open as desktop pages titled with the
                            // prospect's full name, and S targets also pass
                            // getUrlValidacionCumplimiento.
                            if ("S".equals(getParameter("ventana"))
                                    && this.validateMostrarCumplimientoTelefonia(seguimiento)) {
                                request.getSession().setAttribute("openDesktopPageRequest", "1");
                                // With valuation enabled, the record is loaded again by id and its
                                // valuation status picks the target. Only a status of "0" or "1"
                                // can lead to the valuator page; any other status opens the normal
                                // completion screen.
                                if (getSessionBoolean("HabilitarValuacion")) {
                                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    seguimientos.search("IdSeguimiento = '" + escapeSql(getParameter("IdSeguimiento")) + "'");
                                    if (!"0".equals(getStatusValuacion(seguimientos.getValue("IdProspecto"), seguimientos.getValue("IdProceso")))
                                            && !"1".equals(getStatusValuacion(seguimientos.getValue("IdProspecto"), seguimientos.getValue("IdProceso")))) {
                                        getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                                + "&PantallaWhats=" + getParameter("PantallaWhats")
                                                + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                                + "&IdProspecto=" + getParameter("IdProspecto")
                                                + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                                + "&UrlReturn=" + getParameter("UrlReturn")
                                                + "&UrlReturnS=" + getParameter("UrlReturnS")
                                                + "&recepcion=" + getParameterBoolean("recepcion")), true, false, getUrlValidacionCumplimiento(), true);
                                    } else {
                                        if (!getSessionBoolean("HabilitarSeminuevos")) {
                                            // Without used-car mode the valuation status is
                                            // ignored and the completion screen opens.
                                            getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + "&PantallaWhats=" + getParameter("PantallaWhats")
                                                    + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                                    + "&IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                                    + "&UrlReturn=" + getParameter("UrlReturn")
                                                    + "&UrlReturnS=" + getParameter("UrlReturnS")
                                                    + "&recepcion=" + getParameterBoolean("recepcion")), true, false, getUrlValidacionCumplimiento(), true);
                                        } else if (!("".equals(seguimientos.getValue("IdProceso")) || (!getSessionBoolean("HabilitarSeminuevos") || "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion"))))) {
                                            // HabilitarSeminuevos is known to be true here, so the
                                            // test above reduces to: IdProceso is not empty and
                                            // the NuevaValuacion parameter is not "1". Example:
                                            // IdProceso V1 and NuevaValuacion "0" open the
                                            // valuator with IdValuacion=V1; NuevaValuacion "1", or
                                            // an empty IdProceso, opens the completion screen.
                                            getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("prospectos/valuacion/valuador/index.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdValuacion=" + seguimientos.getValue("IdProceso") + "&a=a"), true, false, getUrlValidacionCumplimiento(), true);
                                        } else {
                                            getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                                    + "&PantallaWhats=" + getParameter("PantallaWhats")
                                                    + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                                    + "&IdProspecto=" + getParameter("IdProspecto")
                                                    + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                                    + "&UrlReturn=" + getParameter("UrlReturn")
                                                    + "&UrlReturnS=" + getParameter("UrlReturnS")
                                                    + "&recepcion=" + getParameterBoolean("recepcion")), true, false, getUrlValidacionCumplimiento(), true);
                                        }
                                    }
                                } else {
                                    getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL(urlCumplimiento + "?IdSeguimiento=" + getParameter("IdSeguimiento")
                                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                                            + "&TipoDePantalla=" + getParameter("TipoDePantalla")
                                            + "&IdProspecto=" + getParameter("IdProspecto")
                                            + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")
                                            + "&UrlReturn=" + getParameter("UrlReturn")
                                            + "&UrlReturnS=" + getParameter("UrlReturnS")
                                            + "&recepcion=" + getParameterBoolean("recepcion")), true, false, getUrlValidacionCumplimiento(), true);
                                }
                            } else if (isMulti && "R".equals(getParameter("ventana")) && "Coaching".equals(getParameter("modulo"))) {
                                // Must stay ahead of the plain R case. Multi records reached from
                                // the Coaching module get a fixed 480 by 330 multi reprogramming
                                // modal with Tipo=RP instead of a desktop page.
                                getResponseScript().hideModalDialog();
                                getResponseScript().openModalDialog("Reprogramar Seguimiento: " + prospectos.getNombreCompleto(), getURL("multi/seguimiento/modal.html?Tipo=RP&IdSeguimiento=" + getParameter("IdSeguimiento")), 480, 330);
                            } else if ("R".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "1");
                                // Ignores urlCumplimiento and always opens
                                // seguimientos/seguimientocumplir.html; this is the only target
                                // that forwards EnviarNotificacion.
                                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("seguimientos/seguimientocumplir.html?EnviarNotificacion="+EnviarNotificacion+"&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&reprogramarBoton=1&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""), true, false);
                            } else if ("D".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "1");
                                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("seguimientos/datosseguimiento.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""), true, false);
                            } else if ("B".equals(getParameter("ventana"))) {
                                request.getSession().setAttribute("openDesktopPageRequest", "1");
                                getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("seguimientos/borrarseguimiento.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + ""), true, false);
                            } else {
                                getResponseScript().setControlValue("", "");
                            }
                        }
                    }
                }
            } else {
                // The message is cleared, titled and filled with system parameter
                // Corporativo/MensajeBloqueo before showMessage displays it.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Prospecto Bloqueado");
                getResponseScript().addError(getParametroDeSistema("Corporativo", "MensajeBloqueo"));
                getResponseScript().showMessage();
            }

        } else {
            if (getParameterBoolean("CitaMiddleware")) {
                // Service requests from CitaMiddleware end here with no message; the bare call
                // only obtains the response script.
                getResponseScript();
            } else {
                // Reached in service mode when the filtered search found no row.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Seguimiento");
                getResponseScript().addInfo("La cita ya fue cumplida.");
                getResponseScript().showMessage();
            }
        }
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private String escapeSql(String value) {
        // Null stays null, and each single quote is doubled, so a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fills the form for ventana T from the Seguimientos record named by the
     * IdSeguimientoReprogramado parameter, then stores that record's id in the session. Programada
     * is parsed before anything else. If it cannot be parsed as yyyy-MM-dd HH:mm, the
     * ParseException is logged and no control or session value is set.
     */
    private void getDatosSeguimiento() {
        try {
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimiento.search("IdSeguimiento='" + escapeSql(getParameter("IdSeguimientoReprogramado")) + "'");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // DateFormat.parse(String) stops after the pattern and ignores trailing text, so a
            // stored value that also carries seconds still parses.
            Date fechaCalendarProgramada = dateFormat.parse(seguimiento.getValue("Programada"));
            // Day, month and year are passed as int values with no padding, so day 5 is sent as 5.
            getResponseScript().setControlValue("ProgramadaDay", getObtenerDatoFecha("dd", fechaCalendarProgramada));
            getResponseScript().setControlValue("ProgramadaMonth", getObtenerDatoFecha("MM", fechaCalendarProgramada));
            getResponseScript().setControlValue("ProgramadaYear", getObtenerDatoFecha("yyyy", fechaCalendarProgramada));
            // Hour and minute are padded to two digits. Example: 09:47 gives hour 9 as "09", and
            // minute 47 becomes 40 through getMinutos, sent as "40"; minute 5 becomes 0, sent as
            // "00". Because minutes are rounded to tens, the minute is below 10 only when it is 0.
            int hour = getObtenerDatoFecha("HH", fechaCalendarProgramada);
            getResponseScript().setControlValue("ProgramadaHour", hour < 10 ? "0" + getObtenerDatoFecha("HH", fechaCalendarProgramada) : "" + getObtenerDatoFecha("HH", fechaCalendarProgramada));
            int minute = getObtenerDatoFecha("mm", fechaCalendarProgramada);
            getResponseScript().setControlValue("ProgramadaMinute", minute < 10 ? "0" + getObtenerDatoFecha("mm", fechaCalendarProgramada) : "" + getObtenerDatoFecha("mm", fechaCalendarProgramada));
            getResponseScript().setControlValue("IdStatus", seguimiento.getValue("IdStatus"));
            // Each list is rebuilt in the same order. The control is made active, its options are
            // cleared, and options are loaded from a sentence on the server pool with a
            // (SELECCIONAR) first entry. The stored value is selected only after that loading.
            getResponseScript().setActiveControl("IdTipoActividad");
            getResponseScript().cleanOptions();
            // The unit id is the session IdUnidad, or the session IdMarca followed by 0000001 when
            // IdUnidad is null. The business type is the IdTipoNegocio parameter when it is valid,
            // otherwise the session value. The detail list below uses the same three arguments.
            getResponseScript().addOptions(getServerPoolName(), this.sentences.geSentenceTipoActividad(null == getSessionValue("IdUnidad") ? getSessionValue("IdMarca") + "0000001" : getSessionValue("IdUnidad"), seguimiento.getValue("IdStatus"), isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getSessionValue("IdTipoNegocio")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdTipoActividad", seguimiento.getValue("IdTipoActividad"));
            getResponseScript().setActiveControl("IdTipoActividadDetalle");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.geSentenceTipoActividadDetalle(null == getSessionValue("IdUnidad") ? getSessionValue("IdMarca") + "0000001" : getSessionValue("IdUnidad"), seguimiento.getValue("IdStatus"), isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getSessionValue("IdTipoNegocio")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdTipoActividadDetalle", seguimiento.getValue("IdTipoActividadDetalle"));
            getResponseScript().setControlValue("Contacto", seguimiento.getValue("Contacto"));
            getResponseScript().setControlValue("IdTipoDeCierre", seguimiento.getValue("IdTipoDeCierre"));
            getResponseScript().setControlValue("Observaciones", seguimiento.getValue("Observaciones"));
            // Every navigating path of the constructor resets this attribute to an empty string,
            // so it holds a record id only after a T request.
            request.getSession().setAttribute("IdSeguimientoReprogramado", seguimiento.getValue("IdSeguimiento"));
            // Only profile 1 gets the executive control, set to the record's IdPropietario.
            if (getSessionInteger("IdPerfil") == 1) {
                getResponseScript().setControlValue("IdEjecutivo", seguimiento.getValue("IdPropietario"));
            }
            // The vehicle lists are filled last, after the activity controls.
            addFrameMarcasAutosProductosColores(seguimiento);
        } catch (ParseException ex) {
            Logger.getLogger(ChangeModalDialogPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds the vehicle lists for a Seguimientos record, using the Autos catalog row for its
     * IdAuto to supply the brand. Multimarca mode is tested before used-car mode, so when both
     * session switches are on the multimarca lists are used. The lists cascade: each option query
     * takes values selected for an earlier list.
     */
    public void addFrameMarcasAutosProductosColores(Seguimientos seguimiento) {

        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // An IdAuto with no catalog match leaves autos empty; only the used-car branch tests
        // autos.isEmpty before reading it.
        autos.search(" IdAuto='" + seguimiento.getValue("IdAuto") + "' ");

        if (this.getSessionBoolean("HabilitarMultimarca")) {
            getResponseScript().setActiveControl("IdMarca");
            getResponseScript().cleanOptions();
            // Multimarca order is brand, auto, model, product, color; the brand options come from
            // the session database id, and the selection comes from the catalog row.
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceMultiMarca(getSessionValue("IdBaseDeDatos")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));

            getResponseScript().setActiveControl("IdAuto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdAuto", seguimiento.getValue("IdAuto"));

            getResponseScript().setActiveControl("Modelo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceModeloMultiMarca(seguimiento.getValue("IdAuto")), "(SELECCIONAR)");
            getResponseScript().setControlValue("Modelo", seguimiento.getValue("Modelo"));

            getResponseScript().setActiveControl("IdProducto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceProductoMultiMarca(seguimiento.getValue("IdAuto"), seguimiento.getValue("Modelo")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdProducto", seguimiento.getValue("IdProducto"));

            getResponseScript().setActiveControl("IColor");
            getResponseScript().cleanOptions();
            // The color query also receives false and the stored IColor as arguments.
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceColorMultiMarca(seguimiento.getValue("IdProducto"), false, seguimiento.getValue("IColor")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IColor", seguimiento.getValue("IColor"));

        } else if (this.getSessionBoolean("HabilitarSeminuevos")) {
            // Used-car order differs: brand, model, auto, product, color, because the auto query
            // here needs the model. The NuevoInventario system parameter is read again for each
            // query.
            getResponseScript().setActiveControl("IdMarca");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMarcasSeminuevos(getSessionValue("IdBaseDeDatos"), getSessionValue("IdPais"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));

            getResponseScript().setActiveControl("Modelo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloSemiNuevosNew(autos.getValue("IdMarca"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            getResponseScript().setControlValue("Modelo", seguimiento.getValue("Modelo"));

            getResponseScript().setActiveControl("IdAuto");
            getResponseScript().cleanOptions();
            // When the catalog row is missing, an empty brand is passed here, whereas the brand
            // selection and model query above read autos directly.
            getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceAutosSeminuevosNew((autos.isEmpty() ? "" : autos.getValue("IdMarca")), seguimiento.getValue("Modelo"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdAuto", seguimiento.getValue("IdAuto"));

            getResponseScript().setActiveControl("IdProducto");
            getResponseScript().cleanOptions();
            // The product query needs the brand, the catalog auto id and the model, and each falls
            // back to an empty string when its record is empty.
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoSemiNuevosNew((autos.isEmpty() ? "" : autos.getValue("IdMarca")), (autos.isEmpty() ? "" : autos.getValue("IdAuto")), (seguimiento.isEmpty() ? "" : seguimiento.getValue("Modelo")), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdProducto", seguimiento.getValue("IdProducto"));

            getResponseScript().setActiveControl("IColor");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceColorSeminuevos(seguimiento.getValue("IdProducto"), getSessionValue("IdMarca"), autos.getValue("IdMarca"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IColor", seguimiento.getValue("IColor"));

        } else {
            // Default mode has no brand list. The auto options are filtered by the catalog row's
            // brand, and the other lists cascade from the record's IdAuto.
            getResponseScript().setActiveControl("IdAuto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdAuto", seguimiento.getValue("IdAuto"));

            getResponseScript().setActiveControl("Modelo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceModelo(seguimiento.getValue("IdAuto")), "(SELECCIONAR)");
            getResponseScript().setControlValue("Modelo", seguimiento.getValue("Modelo"));

            getResponseScript().setActiveControl("IdProducto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceProducto(seguimiento.getValue("IdAuto"), seguimiento.getValue("Modelo")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdProducto", seguimiento.getValue("IdProducto"));

            getResponseScript().setActiveControl("IColor");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), this.sentences.getSentenceColor(seguimiento.getValue("IdProducto")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IColor", seguimiento.getValue("IColor"));
        }
    }

    /**
     * Returns one field of a date as an int by formatting it with the given SimpleDateFormat
     * pattern and parsing the text; a null date gives 0. The pattern must yield digits only, or
     * Integer.parseInt throws NumberFormatException. Results for "mm" are rounded down to tens.
     * Example: 14:37 gives 14 for "HH" and 30 for "mm".
     */
    public int getObtenerDatoFecha(String formato, Date date) {
        if (null == date) {
            return 0;
        }
        // A new formatter on each call, using the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
        if ("mm".equals(formato)) {
            return getMinutos(Integer.parseInt(dateFormat.format(date)));
        }
        return Integer.parseInt(dateFormat.format(date));
    }

    // Rounds the minute down to the nearest ten.
    public int getMinutos(int minutoFecha) {
        // Integer division drops the units digit: 59 gives 50 and 9 gives 0.
        return (minutoFecha / 10) * 10;
    }
}
