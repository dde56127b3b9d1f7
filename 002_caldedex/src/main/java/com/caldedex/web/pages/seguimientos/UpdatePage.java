/*
 * Handles the request that fulfils a prospect's follow-up (seguimiento) and then either schedules
 * the next follow-up or rejects the prospect. The constructor first checks the requested date. It
 * then decides whether a new activity is required, from the user's profile, the follow-up's status
 * type and activity tokens, or the ActNueva parameter, and compares the scheduled date with now.
 * Next it runs getCumplirProcess, which routes to getCumplir (fulfil the follow-up and optionally
 * insert the next one through getInsertSeguimiento), getRechazo (rejection record plus a type R
 * follow-up) or getSeguimientoMayor180Dias. These paths write the fields mensaje, rechazoBoolean
 * and setDatosFacturacion, which the constructor reads afterwards to build the response script and
 * set session flags. SQL is built as strings, and sqlLiteral escapes the values passed through it.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosCheckList;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A form page that does all its work in the constructor: when construction returns, the database
 * writes are done and the response script holds a navigation, a message dialog or an error. The
 * private helpers read request parameters, session values and system settings
 * (getParametroDeSistema) directly instead of taking them as arguments, so they only make sense
 * inside the request that built the page.
 */
public class UpdatePage extends FormPage {

    /**
     * Result text shared by the processing paths. It starts as a generic error and is overwritten
     * by getInsertSeguimiento, getRechazo and getSeguimientoMayor180Dias. The constructor shows it
     * as an error when getCumplirProcess returns false, and as an info message when rechazoBoolean
     * is set.
     */
    private String mensaje = "Error al generar la peticion.";
    /**
     * Id of the follow-up being fulfilled, cut to at most 20 characters by the constructor. Every
     * lookup of the current follow-up in this class uses this value rather than the raw request
     * parameter.
     */
    private String idSeguimiento;
    /**
     * Set by getRechazo when a temporary rejection had its date capped, and by
     * getSeguimientoMayor180Dias on success. When true, the constructor shows mensaje in a dialog
     * with a return button instead of navigating away.
     */
    private boolean rechazoBoolean = false;
    /**
     * Set by getCumplir when the prospect's status changed to the one in setting
     * StatusInterfaz/IdStatus. The constructor then flags the billing-data interface in the
     * session, but only when HabilitarInterfazDatosFacturacion is also on.
     */
    private boolean setDatosFacturacion = false;

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Only a valid value of 20 or more characters is shortened. For example, a 25-character id
        // keeps its first 20 characters. A shorter or invalid value is kept exactly as the request
        // sent it.
        this.idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 
                ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");

        try {
            // An invalid date stops everything at this point: the error dialog is shown and
            // nothing is read from or written to the database.
            boolean isValid = isFechaValida(getFecha());
            if (isValid) {
                boolean actNueva;
                Date fechaNow = null;
                Date fechaProgramada = null;

                // Profiles 2 and 3 force a new activity when the current follow-up is still open.
                // The same rule is repeated in getCumplirProcess, getCumplir and
                // getValidacionFechas, and the four copies must stay identical. In particular,
                // getValidacionFechas relies on its copy matching this one, because it compares
                // the dates parsed below only under the same condition.
                if (3 == getSessionInteger("IdPerfil") || 2 == getSessionInteger("IdPerfil")) {
                    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    seguimiento.search(" IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "' ");
                    Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                    status.search(" IdStatus = '" + sqlLiteral(seguimiento.getValue("IdStatus")) + "' ");
                    // Status types R, E, S and F, and activities for which getTokenActividad or
                    // getTokenActividadDetalle returns true, leave the choice to the ActNueva
                    // parameter. Any other follow-up gets actNueva = true whatever the form sent.
                    if (!"R".equalsIgnoreCase(status.getValue("Tipo")) && !"E".equalsIgnoreCase(status.getValue("Tipo"))
                            && !"S".equalsIgnoreCase(status.getValue("Tipo")) && !"F".equalsIgnoreCase(status.getValue("Tipo"))
                            && !getTokenActividad(seguimiento.getValue("IdTipoActividad"))
                            && !getTokenActividadDetalle(seguimiento.getValue("IdTipoActividadDetalle"))) {
                        actNueva = true;
                    } else {
                        actNueva = getParameterBoolean("ActNueva");
                    }

                } else {
                    actNueva = getParameterBoolean("ActNueva");
                }

                // When the setting Habilitar/NoPermitirSeguimientosHorasAnteriores is "1", the
                // comparison is to the minute. Otherwise it is to the start of today, so earlier
                // hours of today are still accepted.
                boolean horasAnteriores = "1".equals(getParametroDeSistema("Habilitar", "NoPermitirSeguimientosHorasAnteriores"));

                // The dates are parsed only under the condition that getValidacionFechas uses to
                // compare them, so the null values set above never reach a comparison.
                if (actNueva || "1".equals(getParameter("TipoRechazo"))) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // With hour checking off, now becomes today at 00:00. A follow-up at 09:00
                    // today then passes, and one at 23:00 yesterday fails.
                    String dateStr = horasAnteriores ? getCurrentSQLDateTime() : getCurrentSQLDate() + " 00:00:00";
                    // The pattern stops at minutes, and DateFormat.parse(String) ignores trailing
                    // text. Seconds in the current date-time, or the ":00" added above, are
                    // therefore dropped.
                    fechaNow = dateFormat.parse(dateStr);
                    fechaProgramada = dateFormat.parse(getFecha());

                }

                // False means the scheduled date lies before now. The else branch below then
                // reports an error whose wording depends on horasAnteriores.
                if (getValidacionFechas(fechaNow, fechaProgramada)) {
                    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // Each table gets the session time zone before any search or write.
                    // getCumplirProcess fills all three, and the success branch then reads the
                    // prospect it loaded.
                    seguimiento.setTimeZone(getSessionValue("ZonaHoraria"));
                    
                    Rechazos rechazo = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
                    rechazo.setTimeZone(getSessionValue("ZonaHoraria"));
                    
                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
                    
                    // getCumplirProcess does all the database writes. The steps below run only
                    // after it succeeds, and they use the rows that it loaded into these same
                    // objects.
                    if (getCumplirProcess(seguimiento, rechazo, prospecto)) {

                        // Closes the prospect's open visits for today before the visit-of-the-day
                        // record is created or updated.
                        verificarProspectosVisitas(prospecto);

                        getValidaProspectoVisitaDelDia(prospecto, seguimiento);

                        getNotificacionAdministrador(seguimiento, prospecto);

                        // A session flag set elsewhere asks for today's visit to be marked as
                        // rescheduled. getUpdateReagendar clears the flag, so this happens once
                        // per request that set it.
                        if (null != request.getSession().getAttribute("ReagendarValue")) {
                            String reagendar = String.valueOf(request.getSession().getAttribute("ReagendarValue"));
                            if ("1".equals(reagendar)) {
                                getUpdateReagendar();
                            }
                        }

                        // A capped temporary rejection, or a successful rejection of more than 180
                        // days, shows mensaje with an OK button. The button leads to the return
                        // page and carries UrlReturn, UrlReturnS, IdProspecto and openDesktopPage
                        // through the query string.
                        if (rechazoBoolean) {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Seguimientos");
                            getResponseScript().addInfo(this.mensaje);
                            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto=" + getParameter("IdProspecto") + "&openDesktopPage=" + getParameterBoolean("openDesktopPage") + ""), false, "");
                            getResponseScript().showMessage();
                        } else {
                            /* Reloading Management or BDC */
                            if ("1".equals(getIsMobile())) {
                                // String.valueOf turns a missing attribute into the text "null",
                                // which is then passed to getURL.
                                String returnUrl = String.valueOf(request.getSession().getAttribute("ReturnUrl"));
                                getResponseScript().navigateTo(getURL(returnUrl));
                            } else {
                                // The session value "1" means the page was opened from a desktop
                                // request. Any other value, including a missing attribute (which
                                // becomes "null"), falls through to the UrlReturn checks.
                                String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));

                                if ("1".equals(openDesktopPageRequest)) {
                                    // A BDC pool user whose desktop page is marked to close goes
                                    // back to the BDC console in the same window. Otherwise the
                                    // parent page is reloaded and this one closed.
                                    if ((getSessionVariable("closeDesktopPage").equals("true")) && getSessionVariable("ConsolaBDCPool").equals("1")) {
                                        getResponseScript().redirect(getURL("call/center/consola/indexbdc.html"), CommonConstants.TargetType.Self);
                                    } else {
                                        getResponseScript().reloadRequestDesktopParentPage();
                                        getResponseScript().closeRequestDesktopPage();
                                        // Clearing the flag stops a later request in this session
                                        // from taking the desktop branch again.
                                        request.getSession().setAttribute("openDesktopPageRequest", "");
                                    }

                                } else if ("".equals(getParameter("UrlReturn"))) {
                                    // An explicitly empty UrlReturn means the form runs in a modal
                                    // dialog, so the dialog is simply hidden.
                                    getResponseScript().hideModalDialog();
                                } else {
                                    String urlReturn;
                                    // UrlReturnS is the fallback when UrlReturn is not valid but
                                    // also not the empty string handled above.
                                    if (isValidParameter("UrlReturn")) {
                                        urlReturn = getParameter("UrlReturn");
                                    } else {
                                        urlReturn = getParameter("UrlReturnS");
                                    }

                                    if (!getParameterBoolean("openDesktopPage")) {
                                        // The return code "C" leads to the message list. Every
                                        // other value leads to the prospect manager.
                                        String returnToPage = ((("C").equals(urlReturn)) ? "prospectos/mensajes/listado/index.html" : "prospectos/manager/index.html");
                                        getResponseScript().navigateTo(getURL(returnToPage));
                                    } else {
                                        /* Reload Parent Page */
                                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                        // ReloadRequestDesktop is set in the session before the
                                        // parent reloads, so that the reloaded page can find it.
                                        getResponseScript().reloadRequestDesktopParentPage();
                                        getResponseScript().closeRequestDesktopPage();
                                    }

                                }
                            }

                        }

                        // Runs on every success branch, after the response script has been built.
                        // It uses the IdProspecto loaded during processing, not the request
                        // parameter.
                        setProspectoSincronizado(prospecto.getValue("IdProspecto"));

                        // setDatosFacturacion only becomes true inside getCumplir, so a rejection
                        // path never sets this attribute.
                        if (getSessionBoolean("HabilitarInterfazDatosFacturacion") && setDatosFacturacion) {
                            request.getSession().setAttribute("isHabilitarInterfazDatosFacturacion", 1);
                        }

                        // Cleared only on success. After a failure, the next call to
                        // getInsertSeguimiento still finds the id and updates that follow-up
                        // instead of inserting a new one.
                        request.getSession().setAttribute("IdSeguimientoReprogramado", "");

                    } else {
                        // mensaje is still the constructor's default here unless the failing path
                        // set its own text.
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Seguimientos");
                        getResponseScript().addError(this.mensaje);
                        getResponseScript().showMessage();

                    }

                } else {
                    // Reached when the scheduled date is before now, as computed above, or before
                    // today when hour checking is off.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Seguimientos");
                    getResponseScript().addError(horasAnteriores
                            ? "No se puede generar actividades con horas/días anteriores."
                            : "No se puede generar actividades con días anteriores.");
                    getResponseScript().showMessage();
                }

            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Seguimientos");
                getResponseScript().addError("La fecha: " + getFecha() + " es invalida, favor de verificar.");
                getResponseScript().showMessage();
            }

        } catch (ParseException ex) {
            // A parse failure is only printed. No message is added to the response script, so the
            // user gets no dialog.
            ex.printStackTrace();

        }

    }

    /**
     * Marks the prospect's visit-of-the-day rows with Status 'R'. It returns whether the statement
     * ran, and the constructor ignores that result.
     */
    private boolean getUpdateReagendar() {
        boolean bo = false;
        ConnectionManager update = getConnectionManager(getServerPoolName());
        // The prospect comes from the session variable IdProspecto, not from the request parameter
        // used elsewhere in this class.
        if (update.execute("Update " + getDealerDatabase() + ".prospectosvisitasdeldia set Status= 'R' where IdProspecto= '" + sqlLiteral(getSessionVariable("IdProspecto")) + "' ")) {
            bo = true;
        }

        update.close();
        // Reset even when the update fails, so the rescheduling is tried only once.
        request.getSession().setAttribute("ReagendarValue", "");
        return bo;
    }

    /**
     * Chooses the processing path from two inputs: whether the requested IdStatus is the rejection
     * status from setting Status/Rechazo, and actNueva, recomputed with the constructor's rule.
     * The chosen method's result becomes the result of the whole request.
     */
    private boolean getCumplirProcess(Seguimientos seguimiento, Rechazos rechazo, Prospectos prospecto) {
        boolean ban;
        boolean actNueva;

        if (3 == getSessionInteger("IdPerfil") || 2 == getSessionInteger("IdPerfil")) {
            seguimiento.search(" IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "' ");
            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search(" IdStatus = '" + sqlLiteral(seguimiento.getValue("IdStatus")) + "' ");
            if (!"R".equalsIgnoreCase(status.getValue("Tipo")) && !"E".equalsIgnoreCase(status.getValue("Tipo"))
                    && !"S".equalsIgnoreCase(status.getValue("Tipo")) && !"F".equalsIgnoreCase(status.getValue("Tipo"))
                    && !getTokenActividad(seguimiento.getValue("IdTipoActividad"))
                    && !getTokenActividadDetalle(seguimiento.getValue("IdTipoActividadDetalle"))) {
                actNueva = true;
            } else {
                actNueva = getParameterBoolean("ActNueva");
            }
        } else {
            actNueva = getParameterBoolean("ActNueva");
        }

        // The comparison ignores case. getParameter("IdStatus") is dereferenced directly, so the
        // request must carry the parameter.
        if (getParameter("IdStatus").equalsIgnoreCase(getParametroDeSistema("Status", "Rechazo"))) {

            // Without a required new activity, a request for rejection status goes to getCumplir,
            // which fulfils the follow-up and writes no rejection record.
            if (!actNueva) {
                /* Seguimiento >= 180 dias */
                if (getValidationSeguimiento180() && actNueva) {
                    ban = getSeguimientoMayor180Dias(seguimiento, rechazo, prospecto);
                } else {
                    ban = getCumplir(seguimiento, prospecto);
                }

            } else if (actNueva && getProspectoStatusRechazo(getParameter("IdProspecto"))) {

                // The prospect already has rejection status. When the 180-day validation applies,
                // getSeguimientoMayor180Dias creates a new rejection cycle; otherwise getRechazo
                // handles it.
                if (getValidationSeguimiento180()) {
                    ban = getSeguimientoMayor180Dias(seguimiento, rechazo, prospecto);
                } else {
                    /* validar que el primer registro sea rechazo */
                    if (getParameter("IdStatus").equalsIgnoreCase(getParametroDeSistema("Status", "Rechazo"))) {
                        ban = getRechazo(seguimiento, rechazo, prospecto);
                    } else {
                        ban = getCumplir(seguimiento, prospecto);
                    }

                }

            } else {
                // A new activity is required and the prospect is not yet rejected, so getRechazo
                // rejects it now.
                ban = getRechazo(seguimiento, rechazo, prospecto);
            }

        } else {
            // For any other requested status, the 180-day path is taken only when a new activity
            // is also required. Otherwise the follow-up is simply fulfilled.
            if (getValidationSeguimiento180() && actNueva) {
                ban = getSeguimientoMayor180Dias(seguimiento, rechazo, prospecto);
            } else {
                ban = getCumplir(seguimiento, prospecto);
            }

        }

        return ban;
    }

    /**
     * Rejects the prospect in four steps: inserts a Rechazos row, sets the prospect to rejection
     * status with closing type "Sin posibilidad", fulfils the current follow-up, and inserts a
     * type R follow-up. TipoRechazo "1" schedules that follow-up as pending, no later than
     * getFecha180. Any other value schedules it already fulfilled, no later than
     * getFechaCumplirRechazo. Sets mensaje and rechazoBoolean for the constructor.
     */
    private boolean getRechazo(Seguimientos seguimientos, Rechazos rechazos, Prospectos prospecto) {
        boolean ban = false;

        // The separate parts are kept for the getFecha(p, m, d, h, min) comparisons below. The
        // string fecha is used when the requested date wins.
        int p = getParameterInteger("ProgramadaYear");
        int m = getParameterInteger("ProgramadaMonth");
        int d = getParameterInteger("ProgramadaDay");
        int h = getParameterInteger("ProgramadaHour");
        int min = getParameterInteger("ProgramadaMinute");

        // Only the year gets a leading zero, and only when it is below 10. Year 2024, month 3, day
        // 5, hour 9, minute 7 gives "2024-3-5 9:7:00", with the other parts unpadded.
        String fecha = (getParameterInteger("ProgramadaYear") < 10 ? "0" : "") + getParameterInteger("ProgramadaYear");
        fecha += "-" + getParameterInteger("ProgramadaMonth");
        fecha += "-" + getParameterInteger("ProgramadaDay");
        fecha += " " + getParameterInteger("ProgramadaHour") + ":" + getParameterInteger("ProgramadaMinute") + ":00";

        String s;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Records whether the schedule was capped to the limit from getFecha180. That choice
        // decides the message and rechazoBoolean at the end.
        boolean date180 = false;

        // A prospect that cannot be found makes the method return false without any write.
        if (prospecto.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'")) {

            // The row is first filled from the request. The explicit setValue calls that follow
            // override the request values for these columns.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});

            rechazos.setValue("IdAuto", prospecto.getValue("IdAuto"));
            rechazos.setValue("IdProducto", prospecto.getValue("IdProducto"));
            rechazos.setValue("IdFuente", prospecto.getValue("IdFuente"));
            rechazos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
            rechazos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
            rechazos.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
            rechazos.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo"));

            // A rejected prospect always gets the closing type from setting Posibilidad/Sin
            // posibilidad, both here and on the prospect.
            rechazos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));

            rechazos.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
            rechazos.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));

            rechazos.setValue("Modificado", getFechaProgramada(true));

            rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
            rechazos.setValue("IdEjecutivo", prospecto.getValue("IdEjecutivo"));
            rechazos.setValue("Fecha", getFechaProgramada(true));
            rechazos.setValue("Registro", getFechaProgramada(true));
            rechazos.setValue("Tipo", getParameter("TipoRechazo"));
            // 0 marks the new rejection as not yet synchronised.
            rechazos.setValue("Sincronizado", 0);

            // Missing brand or car choices are stored as the zero sentinels "000" and
            // "0000000000", not as empty values.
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

            // This second assignment is the one stored, so the rejection's IdEjecutivo is the
            // prospect's owner (IdPropietario).
            rechazos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));

            rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
            rechazos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));

            /* Prospecto */
            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospecto});
            // The prospect row loaded by the search above is re-initialised for update. It then
            // gets rejection status and closing type, and the current user as modifier.
            prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
            prospecto.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
            prospecto.setValue("IdAuto", prospecto.getValue("IdAuto"));
            prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));

            if (isValidParameter("IdTipoDeCompra")) {
                prospecto.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
            }

            // Fulfils the follow-up being answered. If it is not found, the rejection still goes
            // ahead, and UltimoSeguimientoCumplido is not touched.
            if (seguimientos.search("IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "'")) {
                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{seguimientos});
                // The outcome the user reported (Exitosa) is stored, and Cumplida gets the
                // fulfilment time, which marks the follow-up as done.
                seguimientos.setValue("Exitosa", getParameterBoolean("Exitosa").booleanValue());
                seguimientos.setValue("Cumplida", getFechaProgramada(true));
                seguimientos.setValue("Cumplir", true);

                // The car comes first from IdAuto, then from IdAutoTradicional (the multi-brand
                // form), and finally from the prospect.
                if (isValidParameter("IdAuto")) {
                    seguimientos.setValue("IdAuto", getParameter("IdAuto"));
                } else {
                    /* Multimarca */
                    if (isValidParameter("IdAutoTradicional")) {
                        seguimientos.setValue("IdAuto", getParameter("IdAutoTradicional"));
                    } else {
                        seguimientos.setValue("IdAuto", prospecto.getValue("IdAuto"));
                    }
                }

                // A product value that contains the text "null" is treated as missing, and the
                // prospect's product is used instead.
                if (isValidParameter("IdProducto") && !getParameter("IdProducto").contains("null")) {
                    seguimientos.setValue("IdProducto", getParameter("IdProducto"));
                } else {
                    seguimientos.setValue("IdProducto", prospecto.getValue("IdProducto"));
                }

                if (isValidParameter("IdProductoColor")) {
                    seguimientos.setValue("IdColor", getParameter("IdProductoColor"));
                } else {
                    seguimientos.setValue("IdColor", prospecto.getValue("IdColor"));
                }
                seguimientos.setValue("ObservacionesCumplimiento", getParameter("ObservacionesCumplimiento"));
                seguimientos.setValue("Sincronizado", false);
                seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
                // The result of the update is not checked, so a failure here does not stop the
                // rejection.
                seguimientos.update();

                /* Actualiza el campo de UltimoSeguimientoCumplido */
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                // Written with a raw statement on a separate connection, which is closed right
                // after.
                String e = "Update " + getDealerDatabase() + ".Prospectos Set UltimoSeguimientoCumplido = '" + getFechaProgramada(true) + "' Where IdProspecto = '" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "'";
                connectionManager.execute(e);
                connectionManager.close();
            }

            // The prospect update runs first. The rejection row is inserted only if that update
            // succeeds, and every step after this point needs both to succeed.
            if (prospecto.update() && rechazos.insert()) {
                /* Comunicador */
                SendDispositionObject dispositionObject = new SendDispositionObject();
                // Builds the notification for the communicator with the prospect and the stored
                // rejection reason.
                dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
                // The executive type follows the dealer database name: any name containing "BDC"
                // sends "BDC", any other sends "TRADICIONAL".
                if (!getDealerDatabase().contains("BDC")) {
                    dispositionObject.setTipoEjecutivo("TRADICIONAL");
                } else {
                    dispositionObject.setTipoEjecutivo("BDC");
                }
                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
                // The timestamp is formatted for the session time zone and sent with the code
                // "18".
                sendDispoMW(dispositionObject, "18");
                /* PROSPECTOS TIPO DE NEGOCIO POR RECHAZO */
                getProspectoTipoDeNogocioRechazo(prospecto);

                // Looked up after getProspectoTipoDeNogocioRechazo has written the rejection
                // state, so the product-of-interest step reads the updated row. It is passed 2
                // here, while the normal path in getProspectoTipoDeNogocio passes 0.
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
                tipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(prospecto.getValue("PrimerContacto")) + "'");

                /* INSERT Y/O UPDATE A PROSPECTOS TIPO PRODUCTO DE INTERÉS */
                getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 2);

                /* UPDATE A TODOS LOS SEGUIMIENTOS PENDIENTES PARA SER CUMPLIDOS AUTOMATICAMENTE */
                getUpdateSeguimientos();

                /* RECHAZO */
                if (!prospecto.isEmpty("IdOrigen") && !"000000".equals(prospecto.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospecto.getValue("IdOrigen"))) {
                    // A prospect that came from another database (IdOrigen set, not "000000", and
                    // different from the session's IdBaseDeDatos) gets follow-up ids with the
                    // prefix "D".
                    seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
                }

                // The same table object is reused for the new follow-up. Clearing IdSeguimiento
                // and re-initialising that column makes the insert generate a new id instead of
                // reusing the one just fulfilled.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
                seguimientos.setValue("IdSeguimiento", "");
                seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
                seguimientos.setValue("Tipo", "R");
                seguimientos.setValue("Referencia", "");
                seguimientos.setValue("Registro", getFechaProgramada(true));
                seguimientos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                seguimientos.setValue("IdAuto", prospecto.getValue("IdAuto"));
                seguimientos.setValue("IdProducto", prospecto.getValue("IdProducto"));
                seguimientos.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
                seguimientos.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
                seguimientos.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
                seguimientos.setValue("IdFuente", prospecto.getValue("IdFuente"));
                seguimientos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                seguimientos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
                seguimientos.setValue("IdColor", prospecto.getValue("IdColor"));

                // The rejection follow-up's activity detail comes from setting
                // Prospectos/TipoActividadDetalle. Its parent activity is then looked up in the
                // brand catalogue so that the pair matches.
                String idTipoActividadDetalle = getParametroDeSistema("Prospectos", "TipoActividadDetalle");
                seguimientos.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);

                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
                tipoActividadDetalle.setTimeZone(getSessionValue("ZonaHoraria"));
                tipoActividadDetalle.search("IdTipoActividadDetalle='" + idTipoActividadDetalle + "'");

                seguimientos.setValue("IdTipoActividad", tipoActividadDetalle.getValue("IdTipoActividad"));
                seguimientos.setValue("Contacto", prospecto.getNombreCompleto());
                seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));

                if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                    // The limit is now plus the configured rejection days. A requested date after
                    // the limit is replaced by the limit and date180 is set. An earlier or equal
                    // date is kept as typed.
                    if (getFecha180().compareTo(getFecha(p, m, d, h, min)) < 0) {
                        s = formatter.format(getFecha180());
                        date180 = true;
                    } else {
                        s = fecha;
                        date180 = false;
                    }

                    if (isValidParameter("Observaciones")) {
                        seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                    } else {
                        seguimientos.setValue("Observaciones", "Seguimiento para rechazo");
                    }

                    // The 1900-01-01 sentinel marks the follow-up as pending. getReglasDeNegocio
                    // and getIdSeguimiento find pending rows through this value.
                    seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");

                } else {
                    // For any TipoRechazo other than "1", the date is the earlier of the requested
                    // date and getFechaCumplirRechazo. The follow-up is stored already fulfilled,
                    // dated now.
                    if (getFecha(getParameterInteger("ProgramadaYear"), getParameterInteger("ProgramadaMonth"),
                            getParameterInteger("ProgramadaDay"), getParameterInteger("ProgramadaHour"),
                            getParameterInteger("ProgramadaMinute")).before(getFechaCumplirRechazo())) {
                        s = fecha;
                    } else {
                        s = formatter.format(getFechaCumplirRechazo());
                    }

                    seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                    seguimientos.setValue("ObservacionesCumplimiento", "Seguimiento para rechazo");
                    seguimientos.setValue("Cumplir", true);
                    seguimientos.setValue("Cumplida", getFechaProgramada(true));

                }

                // s is the capped or requested date from whichever branch ran. It is also the date
                // given to initSeguimientosAviso.
                seguimientos.setValue("Programada", s);

                initSeguimientosAviso(seguimientos, s);

                seguimientos.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
                seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
                seguimientos.setValue("Sincronizado", false);

                // Origen 1 marks a follow-up created from mobile and 20 one created by profile 20.
                // Any other origin leaves whatever the request initialisation set.
                if ("1".equals(getIsMobile())) {
                    seguimientos.setValue("Origen", 1);
                } else if ("20".equals(getSessionValue("IdPerfil"))) {
                    seguimientos.setValue("Origen", 20);
                }

                // The insert result is kept so the TipoRechazo checks below can combine it with
                // the rejection type.
                boolean seguimientoInsertado = seguimientos.insert();
                // Only a temporary rejection that was inserted triggers synchronisation and sets
                // its own message.
                if ("1".equals(getParameter("TipoRechazo")) && seguimientoInsertado) {

                    if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                        prospecto.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                    }

                    // A capped date produces the message with the actual date and sets
                    // rechazoBoolean, so the constructor shows a dialog instead of navigating.
                    if (date180) {
                        this.mensaje = "Se rechazo temporalmente el prospecto, seguimiento creado para la fecha: " + s;
                        rechazoBoolean = true;
                        ban = true;
                    } else {
                        rechazoBoolean = false;
                        this.mensaje = "El registro fue editado correctamente";
                        ban = true;
                    }
                } else {
                    // Outside the temporary case, success requires both the insert and TipoRechazo
                    // "0". Any other TipoRechazo value returns false even when the insert worked.
                    ban = seguimientoInsertado && ("0".equals(getParameter("TipoRechazo")));
                }

            } else {
                ban = false;
            }
        }
        return ban;
    }

    /**
     * Copies the rejection onto the prospect's business-type row for its current PrimerContacto.
     * It sets rejection status, the default business type when none is sent, and whichever
     * optional request values are present.
     */
    private void getProspectoTipoDeNogocioRechazo(Prospectos prospecto) {
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{tipoNegocio});

        // The row is found by prospect and the prospect's PrimerContacto, which is the same key
        // getRechazo uses when it searches this table again afterwards.
        tipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(prospecto.getValue("PrimerContacto")) + "'");
        tipoNegocio.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));

        if (isValidParameter("IdFuente")) {
            tipoNegocio.setValue("IdFuente", getParameter("IdFuente"));
        }

        if (isValidParameter("IdSubcampana")) {
            tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana"));
        }

        // The closing type is always set to "Sin posibilidad", but only when the request carries
        // IdTipoDeCierre at all.
        if (isValidParameter("IdTipoDeCierre")) {
            tipoNegocio.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        }

        if (isValidParameter("IdTipoPrimerContacto")) {
            tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
        }

        if (isValidParameter("IdAuto")) {
            // The brand is the first three characters of the car id. For example, "ABC0000123"
            // gives "ABC".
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

        // Without IdTipoNegocio in the request, the business type falls back to setting
        // TipoNegocio/Venta.
        tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));

        // The result of the update is not checked.
        tipoNegocio.update(false);

    }

    /**
     * Returns now plus the days in setting Rechazo/DiasRechazo, or 180 days when the setting is
     * empty. It is the latest date a temporary rejection's follow-up may be scheduled.
     */
    private Date getFecha180() {
        // Se realiza la evalucacion con un add en el campo del día. 
        String diasRechazoStr = ("".equals(getParametroDeSistema("Rechazo", "DiasRechazo"))) ? "180" : getParametroDeSistema("Rechazo", "DiasRechazo");
        // The value is not trimmed, so a setting with surrounding spaces or any non-numeric text
        // throws NumberFormatException.
        int diasRechazo = Integer.parseInt(diasRechazoStr);

        // getCurrentMonth is one-based while GregorianCalendar months are zero-based, hence the
        // minus 1. Seconds start at zero.
        GregorianCalendar cal = new GregorianCalendar(
                getCurrentYear(),
                getCurrentMonth() - 1,
                getCurrentDay(),
                getCurrentHour24(),
                getCurrentMinute());
        // Calendar.add rolls over months and years. Today at 10:30 plus 180 days keeps 10:30 on
        // the day 180 calendar days later, even across a year end.
        cal.add(Calendar.DATE, diasRechazo);
        return cal.getTime();
    }

    /**
     * The latest date a rejection follow-up that is fulfilled now may be scheduled: today plus the days of the
     * setting Rechazo/DiasCumplirRechazo, else of Rechazo/DiasRechazo, else 180.
     */
    private Date getFechaCumplirRechazo() {
        String dias = getParametroDeSistema("Rechazo", "DiasCumplirRechazo");
        if ("".equals(dias)) {
            dias = getParametroDeSistema("Rechazo", "DiasRechazo");
        }
        GregorianCalendar cal = new GregorianCalendar(
                getCurrentYear(),
                getCurrentMonth() - 1,
                getCurrentDay(),
                getCurrentHour24(),
                getCurrentMinute());
        // The setting is trimmed before parsing, so " 90 " works. Non-numeric text still throws
        // NumberFormatException.
        cal.add(Calendar.DATE, "".equals(dias) ? 180 : Integer.parseInt(dias.trim()));
        return cal.getTime();
    }

    /** The valuation has its price worked out: a proposed value (ValorPropuesto) above zero. */
    private boolean precioCalculado(Valuacion valuacion) {
        try {
            // Commas and dollar signs are stripped first, so "$1,250.00" parses as 1250.0 and
            // passes. Zero, a negative value, text that does not parse, or a missing value ends in
            // false.
            return Double.parseDouble(valuacion.getValue("ValorPropuesto").replace(",", "").replace("$", "").trim()) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Fulfils the current follow-up, reactivates a previously closed prospect when its status
     * moves to an open one, updates the prospect and its business-type row, and then either
     * inserts the next follow-up through getInsertSeguimiento or stops. Returns false when the
     * prospect or the follow-up is missing or the follow-up update fails.
     */
    private boolean getCumplir(Seguimientos seguimiento, Prospectos prospecto) {

        boolean ban = false;

        // The prospect must exist. Without it nothing is written and the method returns false.
        if (prospecto.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'")) {
            boolean actNueva;
            // Same new-activity rule as the constructor. Its result decides both whether form
            // values are copied to the prospect and whether a next follow-up is inserted.
            if (3 == getSessionInteger("IdPerfil") || 2 == getSessionInteger("IdPerfil")) {
                seguimiento.search(" IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "' ");
                Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                status.search(" IdStatus = '" + sqlLiteral(seguimiento.getValue("IdStatus")) + "' ");
                if (!"R".equalsIgnoreCase(status.getValue("Tipo")) && !"E".equalsIgnoreCase(status.getValue("Tipo"))
                        && !"S".equalsIgnoreCase(status.getValue("Tipo")) && !"F".equalsIgnoreCase(status.getValue("Tipo"))
                        && !getTokenActividad(seguimiento.getValue("IdTipoActividad"))
                        && !getTokenActividadDetalle(seguimiento.getValue("IdTipoActividadDetalle"))) {
                    actNueva = true;
                } else {
                    actNueva = getParameterBoolean("ActNueva");
                }
            } else {
                actNueva = getParameterBoolean("ActNueva");
            }
            // A copy taken before any writes. It decides at the end whether getInsertSeguimiento
            // runs.
            boolean b = actNueva;

            seguimiento.addRow();
            // The follow-up is found again by idSeguimiento. If it is missing, nothing below runs
            // and the method returns false.
            if (seguimiento.search("IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "'")) {
                // The contact becomes the prospect itself, together with its current full name.
                seguimiento.setValue("IdContacto", seguimiento.getValue("IdProspecto"));
                seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
                seguimiento.setValue("Exitosa", getParameterBoolean("Exitosa").booleanValue());
                seguimiento.setValue("Cumplida", getFechaProgramada(true));
                seguimiento.setValue("Cumplir", true);

                if (isValidParameter("IdAuto")) {
                    seguimiento.setValue("IdAuto", getParameter("IdAuto"));
                }

                if (isValidParameter("Modelo")) {
                    seguimiento.setValue("Modelo", getParameter("Modelo"));
                }

                // A product containing the text "null" is treated as missing, as in getRechazo,
                // and the prospect's product is used.
                if (isValidParameter("IdProducto") && !getParameter("IdProducto").contains("null")) {
                    seguimiento.setValue("IdProducto", getParameter("IdProducto"));
                } else {
                    seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
                }

                if (isValidParameter("IdProductoColor")) {
                    seguimiento.setValue("IdColor", getParameter("IdProductoColor"));
                } else {
                    seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
                }

                boolean banPrimerContacto = false;
                // Captured before any change to the prospect. The billing-interface check below
                // compares the requested status with this earlier value.
                String idStatusAnterior = prospecto.getValue("IdStatus");
                Status s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                s.search("IdStatus='" + sqlLiteral(prospecto.getValue("IdStatus")) + "'");
                String status = s.getValue("Tipo");
                
                s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                s.search("IdStatus='" + sqlLiteral(getParameter("IdStatus")) + "'");
                String statusNuevo = s.getValue("Tipo");

                // Reactivation applies when the prospect was in a closed status type (S, R or E)
                // and the requested status has a non-empty type other than these three. A lookup
                // that returned null skips it.
                if ((null != status && null != statusNuevo) && ("S".equalsIgnoreCase(status) || "R".equalsIgnoreCase(status) || "E".equalsIgnoreCase(status))
                        && !statusNuevo.isEmpty() && !"S".equalsIgnoreCase(statusNuevo) && !"R".equalsIgnoreCase(statusNuevo) && !"E".equalsIgnoreCase(statusNuevo)) {

                    //validar reactivación dias
                    if ("1".equals(getParametroDeSistema("Halilitar", "ReactivacionPorDias"))) {
                        if (isValidParameter("ReactivarDias")) {

                            prospecto.setValue("Lead", false);
                            prospecto.setValue("Recepcion", false);
                            // The dates are unpadded year-month-day text built from the current
                            // date parts, for example year, month 3 and day 5 give "-3-5".
                            prospecto.setValue("PrimerContacto", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                            prospecto.setValue("Reactivacion", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                            banPrimerContacto = true;
                        }
                    } else {

                        // The first matching rule wins. A digital dealer with MarcarLead, or a
                        // prospect whose origin is the BDC service database, is marked as a lead.
                        // A non-digital dealer outside the same month (mismoMes) gets a new first
                        // contact.
                        if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
                            prospecto.setValue("Lead", true);

                        } else if (!prospecto.isEmpty("IdOrigen") && !"000000".equals(prospecto.getValue("IdOrigen")) && prospecto.getValue("IdOrigen").equals(getParametroDeSistema("Habilitar", "IdBDCServicio"))) {
                            prospecto.setValue("Lead", true);

                        } else if (!getSessionBoolean("HabilitarDigital")) {

                            if (!mismoMes(prospecto)) {
                                prospecto.setValue("Reactivacion", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                                prospecto.setValue("PrimerContacto", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                                prospecto.setValue("Lead", false);
                                prospecto.setValue("Recepcion", false);
                                banPrimerContacto = true;
                            }
                        }
                    }
                }

                // The follow-up's own IdStatus is kept. The current user is stored as both the one
                // who fulfilled it and the one who modified it.
                seguimiento.setValue("ObservacionesCumplimiento", getParameter("ObservacionesCumplimiento"));
                seguimiento.setValue("Sincronizado", false);
                // The fleet flag comes from the session setting HabilitarFlotillas, not from the
                // request.
                seguimiento.setValue("Flotilla", getSessionBoolean("HabilitarFlotillas"));
                seguimiento.setValue("IdStatus", seguimiento.getValue("IdStatus"));
                seguimiento.setValue("IdCumplido", getSessionValue("IdUsuario"));
                seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));

                // The update must succeed before anything else changes. On failure the prospect is
                // left as it was and the method returns false.
                if (seguimiento.isValid("IdSeguimiento") && seguimiento.update()) {
                    // Only when a new activity is required are the form's car, model, product,
                    // colour, closing type and status copied onto the prospect.
                    if (actNueva) {

                        if (isValidParameter("IdAuto")) {
                            prospecto.setValue("IdAuto", getParameter("IdAuto"));
                        }

                        if (isValidParameter("Modelo")) {
                            prospecto.setValue("Modelo", getParameter("Modelo"));
                        }

                        if (isValidParameter("IdProducto")) {
                            prospecto.setValue("IdProducto", getParameter("IdProducto"));
                        }

                        if (isValidParameter("IdColor")) {
                            prospecto.setValue("IdColor", getParameter("IdColor"));
                        }
                        if (isValidParameter("IdTipoDeCierre")) {
                            prospecto.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                        }

                        prospecto.setValue("IdFuente", prospecto.getValue("IdFuente"));
                        if (isValidParameter("IdStatus")) {
                            prospecto.setValue("IdStatus", getParameter("IdStatus"));
                        }
                        
                    }

                    /*Seguimiento No Exitoso*/  
                    if ("1".equals(getParametroDeSistema("MonitorBDC", "HabilitarRegresoProspectoBDC")) && "0".equals(getParameter("Exitosa"))) {
                        // With HabilitarRegresoProspectoBDC on and an unsuccessful result (Exitosa
                        // "0"), the current owner is recorded in IdReasignadoDe before ownership
                        // may change.
                        prospecto.setValue("IdReasignadoDe", prospecto.getValue("IdPropietario"));
                        // A set share (neither the zero sentinel nor empty) becomes the new owner.
                        // The share is then cleared with the sentinel id and the 1900 date.
                        if (!"0000000000".equals(prospecto.getValue("IdCompartido")) && !"".equals(prospecto.getValue("IdCompartido"))) {
                            prospecto.setValue("IdPropietario", prospecto.getValue("IdCompartido"));
                        }
                        prospecto.setValue("IdCompartido", "0000000000");
                        prospecto.setValue("FechaCompartido", "1900-01-01 00:00:00");
                    }
                    
                    // Fulfilling any follow-up makes the prospect active again.
                    prospecto.setValue("Inactivo", 0);
                    prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));

                    if (isValidParameter("IdTipoPrimerContacto")) {
                        prospecto.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
                    }

                    if (isValidParameter("IdFuente")) {
                        prospecto.setValue("IdFuente", getParameter("IdFuente"));
                    }

                    if (isValidParameter("IdSubcampana")) {
                        prospecto.setValue("IdSubcampana", getParameter("IdSubcampana"));
                    }

                    if (isValidParameter("IdTipoDeCierre")) {
                        prospecto.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                    }

                    // The prospect is saved here. Later changes to its in-memory row, such as the
                    // Lead values below, are not part of this update.
                    prospecto.update();

                    if (getSessionBoolean("HabilitarInterfazDatosFacturacion")) {

                        // The status counts as changed only when the requested IdStatus differs,
                        // ignoring case, from the value captured before any edits.
                        boolean isIdstatusChange = !idStatusAnterior.equalsIgnoreCase(getParameter("IdStatus")) ? true : false;

                        if (isIdstatusChange) {
                            if (getParametroDeSistema("StatusInterfaz", "IdStatus").equalsIgnoreCase(getParameter("IdStatus"))) {
                                setDatosFacturacion = true;
                            }
                        }

                    }

                    String idProceso;

                    // A reset first contact opens a new business cycle, so a new
                    // ProspectosTipoDeNegocio row is inserted instead of updating the existing
                    // one.
                    if (banPrimerContacto) {
                        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectosTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
                        prospectosTipoNegocio.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                        prospectosTipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosTipoNegocio});

                        prospectosTipoNegocio.setValue("IdFuente", prospecto.getValue("IdFuente"));
                        prospectosTipoNegocio.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                        prospectosTipoNegocio.setValue("IdStatus", prospecto.getValue("IdStatus"));
                        if (isValidParameter("IdTipoDeCierre")) {
                            prospectosTipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                        }
                        prospectosTipoNegocio.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
                        if (prospecto.isValid("IdAuto")) {
                            // The brand is taken from the first three characters of the prospect's
                            // car, and only when that car is valid.
                            prospectosTipoNegocio.setValue("IdMarca", prospecto.getValue("IdAuto").substring(0, 3));
                        }
                        prospectosTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAuto"));
                        prospectosTipoNegocio.setValue("Modelo", prospecto.getValue("Modelo"));
                        prospectosTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProducto"));
                        prospectosTipoNegocio.setValue("IdColor", prospecto.getValue("IdColor"));

                        if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
                            prospecto.setValue("Lead", true);
                        } else if (!prospecto.isEmpty("IdOrigen") && !"000000".equals(prospecto.getValue("IdOrigen")) && prospecto.getValue("IdOrigen").equals(getParametroDeSistema("Habilitar", "IdBDCServicio"))) {
                            prospecto.setValue("Lead", true);
                        } else if (!getSessionBoolean("HabilitarDigital")) {

                            if (!mismoMes(prospecto)) {
                                prospecto.setValue("Lead", false);
                                prospecto.setValue("Recepcion", false);
                            }
                        }

                        prospectosTipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
                        // The IdProceso generated by the insert is read back. It is attached to
                        // the follow-up and passed on to getInsertSeguimiento.
                        prospectosTipoNegocio.insert();
                        seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));
                        idProceso = prospectosTipoNegocio.getValue("IdProceso");
                    } else {

                        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectosTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

                        // The row is looked up first by the follow-up's IdProceso, then by the
                        // newest active row, then by the newest row of any state, ordered by
                        // Registro.
                        prospectosTipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' and IdProceso='" + sqlLiteral(seguimiento.getValue("IdProceso")) + "'");
                        /* Consulta la ultima barra, si no existe consulta por proceso activo, sino consulta por proceso de cualquier estado */
                        if (prospectosTipoNegocio.isEmpty()) {
                            prospectosTipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
                        }
                        if (prospectosTipoNegocio.isEmpty()) {
                            prospectosTipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
                        }
                        if (prospecto.isValid("IdAuto")) {
                            prospectosTipoNegocio.setValue("IdMarca", prospecto.getValue("IdAuto").substring(0, 3));
                        }
                        prospectosTipoNegocio.setValue("IdFuente", prospecto.getValue("IdFuente"));
                        prospectosTipoNegocio.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                        prospectosTipoNegocio.setValue("IdStatus", prospecto.getValue("IdStatus"));
                        if (isValidParameter("IdTipoDeCierre")) {
                            prospectosTipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                        }
                        prospectosTipoNegocio.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
                        if (prospecto.isValid("IdAuto")) {
                            prospectosTipoNegocio.setValue("IdMarca", prospecto.getValue("IdAuto").substring(0, 3));
                        }
                        prospectosTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAuto"));
                        prospectosTipoNegocio.setValue("Modelo", prospecto.getValue("Modelo"));
                        prospectosTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProducto"));
                        prospectosTipoNegocio.setValue("IdColor", prospecto.getValue("IdColor"));
                        prospectosTipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
                        // Whichever row the searches found is updated with the prospect's current
                        // values.
                        prospectosTipoNegocio.update();
                        seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));
                        idProceso = prospectosTipoNegocio.getValue("IdProceso");
                    }

                    // The prospect is synchronised only when setting Habilitar/NuevaSincronizacion
                    // is "1".
                    if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                        prospecto.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                    }

                    /* ADF */
                    if (getSessionBoolean("HabilitarADF")) {
                        getProccessADF(seguimiento);
                        if (prospecto.getBoolean("Inactivo")) {
                        }
                    }

                    /*Demostriaciones*/
                    if (seguimiento.getValue("IdTipoActividadDetalle").equalsIgnoreCase(getParametroDeSistema("Demostraciones", "TipoActividadDetalle"))) {
                        // A follow-up whose activity detail is the demonstration one marks its
                        // Demostraciones row as done (Status "1") and not synchronised.
                        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
                        demostraciones.setTimeZone(getSessionValue("ZonaHoraria"));
                        if (demostraciones.search("IdSeguimiento = '" + seguimiento.getValue("IdSeguimiento") + "'")) {
                            demostraciones.setValue("Status", "1");
                            demostraciones.setValue("Sincronizado", false);
                            demostraciones.update();
                        }
                        getProcessDemostracion(seguimiento);
                    }
                    /*Demostriaciones*/

                    if (b) {
                        // When a new activity is required, success depends on inserting the next
                        // follow-up. Otherwise fulfilling the current one is enough.
                        ban = getInsertSeguimiento(prospecto, idProceso);
                    } else if (!b) {
                        ban = true;
                    }

                    /* Proceso Cumplido */
                    getActualizaProceso(getParameter("IdProspecto"), 2);

                }
            }
        }

        return ban;
    }

    /**
     * Creates the next follow-up after a fulfilment, or updates the one named by the session
     * attribute IdSeguimientoReprogramado when that is set. Fills it from the request and the
     * prospect, stores it pending, and after an insert runs the business rules, message,
     * checklist, automatic mail and synchronisation. Sets mensaje and returns whether the write
     * succeeded.
     */
    private boolean getInsertSeguimiento(Prospectos prospectos, String IdProceso) {

        boolean ban = false;
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
        
        // String.valueOf turns a missing attribute into the text "null", so the check below treats
        // "null" like an empty value.
        String IdSeguimientoReprogramado = String.valueOf(request.getSession().getAttribute("IdSeguimientoReprogramado"));
        String IdValuacion = getParameter("IdValuacion");
        boolean udateInsert;
        
        // A rescheduled follow-up is rewritten in place. Any other case inserts a new row with a
        // generated id.
        if (!"".equals(IdSeguimientoReprogramado) && null != IdSeguimientoReprogramado && !"null".equals(IdSeguimientoReprogramado)) {
            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{seguimientos});
            udateInsert = true;
        } else {
            // Prospects that came from another database get ids prefixed with "D", the same rule
            // getRechazo applies.
            if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
                seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
            }
            seguimientos.setValue("IdSeguimiento", "");
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
            udateInsert = false;
        }

        seguimientos.setValue("IdProspecto", getParameter("IdProspecto"));
        seguimientos.setValue("IdContacto", seguimientos.getValue("IdProspecto"));

        seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
        seguimientos.setValue("Programada", getFecha());
        seguimientos.setValue("Observaciones", getParameter("Observaciones"));
        seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
        seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
        if (isValidParameter("IdTipoDeCierre")) {
            seguimientos.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
        } else {
            seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
        }
        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));

        // Owner by profile. Profile 1 uses IdEjecutivoAsignado, else the IdPropietario parameter.
        // Profile 3 uses the current user inside the BDC pool console, else the prospect's owner.
        // Profile 7 uses the current user. Every other profile uses the prospect's owner.
        switch (getSessionInteger("IdPerfil")) {
            case 1:
                if (isValidParameter("IdEjecutivoAsignado")) {
                    seguimientos.setValue("IdPropietario", getParameter("IdEjecutivoAsignado"));
                } else {
                    seguimientos.setValue("IdPropietario", getParameter("IdPropietario"));
                }
                break;

            case 3:
                if (getSessionVariable("ConsolaBDCPool").equals("1")) {
                    seguimientos.setValue("IdPropietario", getSessionValue("IdUsuario"));
                } else {
                    seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                }
                break;

            case 7:
                switch (getSessionInteger("IdPerfil")) {
                    case 7:
                        seguimientos.setValue("IdPropietario", getSessionValue("IdUsuario"));
                        break;

                    default:
                        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                        break;

                }
                break;

            default:
                seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                break;

        }

        seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));

        // A trade-in valuation (business type Toma) with valuation enabled gets the valuation
        // activity and appointment detail from settings, and uses IdValuacion as its process.
        if (getSessionBoolean("HabilitarValuacion") && getParametroDeSistema("TipoNegocio", "Toma").equals(getParameter("IdTipoNegocio"))) {
            seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividadValuacion"));
            seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalleValuacionCita"));
            seguimientos.setValue("IdProceso", IdValuacion);
            seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Toma"));
        } else {
            seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
            seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
            seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        }

        // The requested status is set on both the follow-up and the prospect's in-memory row.
        seguimientos.setValue("IdStatus", getParameter("IdStatus"));
        prospectos.setValue("IdStatus", getParameter("IdStatus"));

        // Used cars keep the prospect's product and colour when the request lacks them. The other
        // branch leaves those columns as the request initialisation set them.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            if (isValidParameter("IdAuto")) {
                seguimientos.setValue("IdAuto", getParameter("IdAuto"));
            }
            seguimientos.setValue("Modelo", getParameter("Modelo"));
            if (isValidParameter("IdProducto") && !getParameter("IdProducto").contains("null")) {
                seguimientos.setValue("IdProducto", getParameter("IdProducto"));
            } else {
                seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
            }
            if (isValidParameter("IdColor")) {
                seguimientos.setValue("IdColor", getParameter("IdColor"));
            } else {
                seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
            }
        } else {
            if (isValidParameter("IdAuto")) {
                seguimientos.setValue("IdAuto", getParameter("IdAuto"));
            } else {
                /* Multimarca */
                if (isValidParameter("IdAutoTradicional")) {
                    seguimientos.setValue("IdAuto", getParameter("IdAutoTradicional"));
                }
            }
            if (isValidParameter("IdProducto")) {
                seguimientos.setValue("IdProducto", getParameter("IdProducto"));
            }
            // Colour precedence is IdColor, then IdProductoColor, then IdColorProducto.
            if (isValidParameter("IdColor")) {
                seguimientos.setValue("IdColor", getParameter("IdColor"));
            } else if (isValidParameter("IdProductoColor")) {
                seguimientos.setValue("IdColor", getParameter("IdProductoColor"));
            } else if(isValidParameter("IdColorProducto")) {
                seguimientos.setValue("IdColor", getParameter("IdColorProducto"));
            }
        }

        // This assignment is the final IdProceso. Outside used cars it replaces the IdValuacion
        // set in the valuation branch with the process passed in by getCumplir.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            seguimientos.setValue("IdProceso", getParameter("IdValuacion"));
        } else {
            seguimientos.setValue("IdProceso", IdProceso);
        }

        // Type "N" with Cumplir false and empty fulfilment notes marks the follow-up as a new
        // pending activity.
        seguimientos.setValue("Tipo", "N");
        seguimientos.setValue("Cumplir", false);
        seguimientos.setValue("ObservacionesCumplimiento", "");
        seguimientos.setValue("Sincronizado", false);
        
        // The reminder is based on the requested date from getFecha, the same date stored in
        // Programada.
        initSeguimientosAviso(seguimientos, getFecha());
        
        if (udateInsert) {
        	// A rescheduled follow-up starts with a reprogramming count of 0 and gets back its
        	// stored id and the pending sentinel.
        	seguimientos.setValue("Reprogramaciones", 0);
        	seguimientos.setValue("IdSeguimiento", IdSeguimientoReprogramado);
            seguimientos.setValue("Cumplida", "1900-01-01 00:00:00.0");

            // The id must be valid and the update must succeed. Otherwise mensaje reports the
            // update error and the method returns false.
            if (seguimientos.isValid("IdSeguimiento") && seguimientos.update()) {
                ban = true;
                this.mensaje = "Se cumplio exitosamente el seguimiento.";
            } else {
                this.mensaje = "Error al actualizar el seguimiento.";
            }

        } else {

            // New rows are stored pending (1900 sentinel), not successful, and registered now.
            seguimientos.setValue("Cumplida", "1900-01-01 00:00:00.0");
            seguimientos.setValue("Referencia", "");
            seguimientos.setValue("Registro", getFechaProgramada(true));
            seguimientos.setValue("Exitosa", false);

            if ("1".equals(getIsMobile())) {
                seguimientos.setValue("Origen", 1);
            } else if ("20".equals(getSessionValue("IdPerfil"))) {
                seguimientos.setValue("Origen", 20);
            }

            // Runs before the insert because getProcessValuacion may change IdTipoActividadDetalle
            // on this row, and the insert must store that change.
            if (getSessionBoolean("HabilitarValuacion") && getParametroDeSistema("TipoNegocio", "Toma").equals(getParameter("IdTipoNegocio"))) {
                getProcessValuacion(seguimientos, prospectos, IdValuacion);
            }

            // The steps after a successful insert use the new row's generated IdSeguimiento,
            // IdProceso and Programada.
            if (seguimientos.insert()) {
                
                /* PROSPECTOS TIPO DE NEGOCIO */
                getProspectoTipoDeNogocio(prospectos, seguimientos.getValue("IdProceso"));

                /* UPDATE A TODOS LOS SEGUIMIENTOS ATRAZADOS PARA SER CUMPLIDOS AUTOMATICAMENTE */
                getReglasDeNegocio(seguimientos);

                /* Crear Mensaje de Seguimiento */
                prospectos.generarMensaje(seguimientos, "Mensaje de sistema", "S");

                // Counts this activity detail in the prospect's checklist for the current first
                // contact.
                getProcesoTipoActividadDetalle(prospectos, seguimientos.getValue("IdTipoActividadDetalle"));

                /* envio Automatico */
                envioCorreoAuto(seguimientos, prospectos, 1);

                if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                    prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                }

                ban = true;
                this.mensaje = "Se cumplio exitosamente el seguimiento.";
            } else {
                this.mensaje = "Error al agregar el nuevo seguimiento.";
            }

        }


        return ban;
    }

    /**
     * Updates the prospect's business-type row for its current first contact and the given process
     * with whichever request values are present. Then it passes the row to the product-of-interest
     * step with 0.
     */
    private void getProspectoTipoDeNogocio(Prospectos prospecto, String idProceso) {
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

        // All three keys must match. If no row matches, the values are set on an empty table
        // before update(false) is called.
        tipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(prospecto.getValue("PrimerContacto")) + "' And IdProceso='" + sqlLiteral(idProceso) + "'");

        if (isValidParameter("IdStatus")) {
            tipoNegocio.setValue("IdStatus", getParameter("IdStatus"));
        }

        if (isValidParameter("IdFuente")) {
            tipoNegocio.setValue("IdFuente", getParameter("IdFuente"));
        }

        if (isValidParameter("IdSubcampana")) {
            tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana"));
        }

        if (isValidParameter("IdTipoDeCierre")) {
            tipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
        }

        if (isValidParameter("IdTipoPrimerContacto")) {
            tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
        }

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

        /* INSERT Y/O UPDATE A PROSPECTOS TIPO PRODUCTO DE INTERÉS */
        getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 0);
    }

    /**
     * Batch of raw updates that run after a new follow-up is inserted. The statements run in
     * sequence on one connection, their results are not checked, and a failed statement does not
     * stop the ones after it.
     */
    private void getReglasDeNegocio(Seguimientos seguimientos) {
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        /* UPDATE A TODOS LOS SEGUIMIENTOS ATRASADOS PARA SER CUMPLIDOS AUTOMATICAMENTE */
        String s = "Update ";
        s += getDealerDatabase() + ".Seguimientos ";
        s += "Set ";
        s += "Cumplida ='" + getFechaProgramada(true) + "', ";
        s += "Exitosa = 0, ";
        s += "ObservacionesCumplimiento = '" + sqlLiteral(seguimientos.getValue("Observaciones")) + "' ";
        s += "Where ";
        // Closes older pending follow-ups of the same owner and prospect as unsuccessful, copying
        // the new follow-up's notes into them. Types P and S are left alone.
        s += "Not Tipo In ('P', 'S') And ";
        s += "Programada < '" + sqlLiteral(seguimientos.getValue("Programada")) + "' And ";
        // Pending is detected through the 1900 sentinel year written when a follow-up is created.
        s += "Year(Cumplida) = '1900' And ";
        s += "IdPropietario In ('" + sqlLiteral(seguimientos.getValue("IdPropietario")) + "') And ";
        s += "IdProspecto In ('" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "') And ";
        // Follow-ups that still have documents waiting to be digitised stay open.
        s += "IdSeguimiento Not In (Select IdSeguimiento from " + getDealerDatabase() + ".prospectosdocumentospordigitalizar where IdProspecto='" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "')";
        connectionManager.execute(s);

        /* UPDATE AL PROSPECTO EL CAMPO INACTIVO CON 0 */
        s = "Update " + getDealerDatabase() + ".Prospectos Set Inactivo = 0 Where IdProspecto = '" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "' And Cast(Date_Format('" + getFechaProgramada(true) + "', '%Y-%m-%d') As Date) <= Cast(Date_Format('" + sqlLiteral(seguimientos.getValue("Programada")) + "', '%Y-%m-%d') As Date)";
        // Clears Inactivo only when the new follow-up falls on today or later, comparing date
        // parts only. A follow-up scheduled yesterday leaves the flag as it was.
        connectionManager.execute(s);

        /* UPDATE A SEGUIMIENTOS LOS MENSAJES VINCULADOS AL SEGUIMIENTO */
        /* Actualiza todos los mensajes pendientes vinculados al seguimiento */
        s = "Update " + getDealerDatabase() + ".Seguimientos a, " + getDealerDatabase() + ".Mensajes b, " + getDealerDatabase() + ".MensajesLeidos c Set c.Leido = 1 Where a.IdSeguimiento = b.Referencia And b.IdMensaje = c.IdMensaje And a.Referencia = '" + sqlLiteral(seguimientos.getValue("IdSeguimiento")) + "' And c.Leido = 0 And Year(a.Cumplida) <> 1900";
        // Marks as read the pending messages linked to fulfilled follow-ups whose Referencia is
        // the new follow-up's id.
        connectionManager.execute(s);

        /* Actualiza la tabla de 'ProspectosVisitas' el campo de finalizar la atención por el ejecutivo */
        connectionManager.execute("Update " + getDealerDatabase() + ".ProspectosVisitas Set FinAtencion = '" + getFechaProgramada(true) + "', Status = 2 Where Status In (0) And IdProspecto In ('" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "');");

        /* Actualiza la tabla de 'ProspectosVisitas' el campo de finalizar la atención por el ejecutivo que se encuentra en espera */
        connectionManager.execute("Update " + getDealerDatabase() + ".ProspectosVisitas Set InicioAtencion = '" + getFechaProgramada(true) + "', FinAtencion = '" + getFechaProgramada(true) + "', Status = 2 Where Status In (1) And IdProspecto In ('" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "');");

        /* Liberar Ejecutivo en Visitas */
        connectionManager.execute("Update " + getDealerDatabase() + ".RolAsignacion Set IdAtendiendo = '', Status = 0, EnEspera = EnEspera - 1 Where IdAtendiendo In ('" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "');");

        /*Demostraciones*/
        connectionManager.execute("Update " + getDealerDatabase() + ".Demostraciones Set Sincronizado = 0, IdStatus = 1 Where IdSeguimiento = '" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "'");

         /* Actualiza el campo de UltimoSeguimientoCumplido */
        String e = "Update " + getDealerDatabase() + ".Prospectos Set UltimoSeguimientoCumplido = '" + getFechaProgramada(true) + "' Where IdProspecto = '" + sqlLiteral(seguimientos.getValue("IdProspecto")) + "'";
        // Before this, today's visits were closed: Status 0 rows get FinAtencion now, and waiting
        // Status 1 rows get both start and end now, all ending at Status 2. The executive
        // attending the prospect in RolAsignacion was also released, with EnEspera reduced by one.
        connectionManager.execute(e);

        // The connection is closed only after the whole batch.
        connectionManager.close();
    }

    /**
     * Handles a trade-in valuation tied to the new follow-up. For used cars it updates the
     * valuation status and may switch the follow-up to "received". Then, if the valuation has a
     * proposed price, it posts a message and stores a price record.
     */
    private void getProcessValuacion(Seguimientos seguimientos, Prospectos prospectos, String IdValuacion) {
        // The parameter name IdSatatusSession is read exactly as written. Integer.parseInt below
        // throws NumberFormatException when it is missing or not numeric.
        String IdStatusUp = getParameter("IdSatatusSession");
        if (getSessionBoolean("HabilitarSeminuevos")) {
            // The status is written twice: once in the session's database and once in the database
            // that holds the prospect.
            getUpdateStatus(prospectos.getValue("IdProspecto"), getSessionValue("BaseDeDatos"), Integer.parseInt(String.valueOf(IdStatusUp)), IdValuacion);
            getUpdateStatus(prospectos.getValue("IdProspecto"), getBaseDeDatos(prospectos.getValue("IdProspecto")), Integer.parseInt(String.valueOf(IdStatusUp)), IdValuacion);

            // Statuses 5 and 6 also insert a salesperson follow-up and update the related
            // follow-ups. The new follow-up's detail then becomes the "received" valuation
            // activity.
            if ("5".equals(String.valueOf(IdStatusUp)) || "6".equals(String.valueOf(IdStatusUp))) {
                insertSeguimientoVendedor(0, IdValuacion, String.valueOf(IdStatusUp));
                getUpdateSeguimientos(IdValuacion, seguimientos);
                seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalleValuacionRecibido"));
            }
        }

        Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
        valuacion.setTimeZone(getSessionValue("ZonaHoraria"));

        // The price record is created only when the valuation exists and precioCalculado finds a
        // proposed value above zero.
        if (valuacion.search("IdValuacion='" + sqlLiteral(IdValuacion) + "'") && precioCalculado(valuacion)) {
            getGenerarMensaje(prospectos, seguimientos.getValue("IdSeguimiento"), "Valuacion", "");
            ValuacionPrecios valuacionPrecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
            valuacionPrecios.setTimeZone(getSessionValue("ZonaHoraria"));
            // The price row is filled entirely from the request before it is inserted.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacionPrecios});
            valuacionPrecios.insert();
        }

    }

    /**
     * Returns true when a new activity is required and the prospect moves from a closed status
     * type (S, R or E) to any other type. The computed primerContacto text is not stored.
     */
    private boolean setFechaPrimerContacto(boolean actividadNueva, String IdProspecto) {
        String primerContacto = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
        boolean ban = false;
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
        prospecto.search("IdProspecto='" + sqlLiteral(IdProspecto) + "'");
        Status s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        s.search("IdStatus='" + sqlLiteral(prospecto.getValue("IdStatus")) + "'");
        String status = s.getValue("Tipo");
        // The same Status table is searched again, so the type read next belongs to the requested
        // status.
        s.search("IdStatus='" + sqlLiteral(getParameter("IdStatus")) + "'");
        String statusNuevo = s.getValue("Tipo");

        if (actividadNueva && ("S".equalsIgnoreCase(status) || "R".equalsIgnoreCase(status) || "E".equalsIgnoreCase(status))
                && !"S".equalsIgnoreCase(statusNuevo) && !"R".equalsIgnoreCase(statusNuevo) && !"E".equalsIgnoreCase(statusNuevo)) {
            ban = true;
        }

        return ban;
    }

    /**
     * Starts a new rejection cycle for a prospect: sets it to rejection status, updates its
     * business-type row, inserts a Rechazos row with Tipo "1", runs the rejection process and
     * inserts a pending type R follow-up at the requested date. Returns true and sets the info
     * message only when every step succeeds.
     */
    private boolean getSeguimientoMayor180Dias(Seguimientos seguimiento, Rechazos rechazo, Prospectos prospecto) {
        getParameterInteger("ProgramadaYear");
        getParameterInteger("ProgramadaMonth");
        getParameterInteger("ProgramadaDay");

        // Built exactly as in getRechazo. Here it is used only in the success message.
        String fecha = (getParameterInteger("ProgramadaYear") < 10 ? "0" : "") + getParameterInteger("ProgramadaYear");
        fecha += "-" + getParameterInteger("ProgramadaMonth");
        fecha += "-" + getParameterInteger("ProgramadaDay");
        fecha += " " + getParameterInteger("ProgramadaHour") + ":" + getParameterInteger("ProgramadaMinute") + ":00";

        // The search result is not checked. The writes below act on whatever row was loaded.
        prospecto.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'");

        /* Actualiza el prospecto */
        prospecto.setValue("IdAuto", prospecto.getValue("IdAuto"));
        prospecto.setValue("Modelo", prospecto.getValue("Modelo"));
        prospecto.setValue("IdProducto", prospecto.getValue("IdProducto"));
        prospecto.setValue("IdColor", prospecto.getValue("IdColor"));
        // Car, model, product and colour are set to their own loaded values, and only status and
        // closing type actually change.
        prospecto.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));

        prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
        // A failed prospect update returns false and leaves mensaje at its earlier value.
        if (prospecto.update()) {

            /* Actualiza el TipoDeNegocio */
            getProspectoTipoDeNogocioRechazo(prospecto);

            /* Inserta un rechazo */
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazo});
            rechazo.setValue("Fecha", getFechaProgramada(true));
            rechazo.setValue("Registro", getFechaProgramada(true));
            rechazo.setValue("Sincronizado", 0);
            rechazo.setValue("IdAuto", prospecto.getValue("IdAuto"));
            rechazo.setValue("IdProducto", prospecto.getValue("IdProducto"));
            rechazo.setValue("IdFuente", prospecto.getValue("IdFuente"));
            rechazo.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
            rechazo.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
            // When the request has no reason or type, the defaults come from the settings group
            // Rechazo180Dias.
            rechazo.setValue("IdMotivoDeRechazo", isValidParameter("IdTipoDeRechazo") ? getParameter("IdTipoDeRechazo") : getParametroDeSistema("Rechazo180Dias", "IdMotivoDeRechazo"));
            rechazo.setValue("IdTipoDeRechazo", isValidParameter("IdMotivoDeRechazo") ? getParameter("IdMotivoDeRechazo") : getParametroDeSistema("Rechazo180Dias", "IdTipoDeRechazo"));
            rechazo.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
            rechazo.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
            rechazo.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
            // Always stored as rejection type "1", whatever TipoRechazo the request sent.
            rechazo.setValue("Tipo", "1");

            if (isValidParameter("IdMarcaRechazo")) {
                rechazo.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
            } else {
                rechazo.setValue("IdMarcaRechazo", "000");
            }

            if (isValidParameter("IdAutoRechazo")) {
                rechazo.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
            } else {
                rechazo.setValue("IdAutoRechazo", "0000000000");
            }

            rechazo.setValue("IdCreado", prospecto.getValue("IdCreado"));

            rechazo.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));

            rechazo.setValue("IdModificado", getSessionValue("IdUsuario"));
            rechazo.setValue("IdProspecto", prospecto.getValue("IdProspecto"));

            // The steps below run only after the rejection row is stored.
            if (rechazo.insert()) {

                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

                // The row is searched by the prospect and its current PrimerContacto. Its
                // IdProceso later becomes the process of the new follow-up.
                tipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(prospecto.getValue("PrimerContacto")) + "'");

                /* INSERT Y/O UPDATE A PROSPECTOS TIPO PRODUCTO DE INTERÉS */
                getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 2);

                /* Proceso De Rechazo */
                getProcessRechazos(prospecto);

                /* Inserta un seguimietno */
                seguimiento.setValue("IdSeguimiento", "");
                // IdSeguimiento is cleared before the insert initialisation so that the insert
                // gets a new id.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento});
                seguimiento.setValue("Tipo", "R");
                seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
                seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));
                seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
                seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
                seguimiento.setValue("IdColorInterior", prospecto.getValue("IdColorInterior"));
                seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
                seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
                seguimiento.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
                seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
                seguimiento.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));

                seguimiento.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));

                seguimiento.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
                // A temporary rejection keeps the activity the user chose. Any other value uses
                // the default activity and detail from the Prospectos settings.
                if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                    seguimiento.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                    seguimiento.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                } else {
                    seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
                    seguimiento.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
                }

                seguimiento.setValue("Contacto", prospecto.getNombreCompleto());

                String s;

                // Unlike getRechazo, the requested date is used without capping.
                s = getFecha();
                seguimiento.setValue("Observaciones", getParameter("Observaciones"));
                seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
                seguimiento.setValue("Programada", s);
                /* Proceso */
                seguimiento.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                
                // The reminder is based on the same requested date.
                initSeguimientosAviso(seguimiento, s);

                seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
                seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
                seguimiento.setValue("Sincronizado", false);

                if ("1".equals(getIsMobile())) {
                    seguimiento.setValue("Origen", 1);
                } else if ("20".equals(getSessionValue("IdPerfil"))) {
                    seguimiento.setValue("Origen", 20);
                }

                // Synchronisation happens only after the follow-up is inserted, and only when
                // NuevaSincronizacion is on.
                if (seguimiento.insert()) {
                    if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                        prospecto.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                    }
                    // The message shows the date built from the Programada parts (for example
                    // "2024-3-5 9:7:00"), not the value of getFecha.
                    this.mensaje = "Se rechazo temporalmente el prospecto, seguimiento creado para la fecha: " + fecha;
                    this.rechazoBoolean = true;
                    return true;
                }

                // The rejection and prospect changes are already stored when this failure is
                // reported.
                this.mensaje = "Error al generar la peticion";
                return false;
            }

        }

        // Reached when the prospect update or the rejection insert fails.
        return false;
    }

    /**
     * Decides whether the scheduled date is acceptable. Under the constructor's condition (new
     * activity or TipoRechazo "1") the date must be at or after now. Any other request passes
     * without a check.
     */
    private boolean getValidacionFechas(Date fechaNow, Date fechaProgramada) {

        boolean ban;
        boolean actNueva;

        if (3 == getSessionInteger("IdPerfil") || 2 == getSessionInteger("IdPerfil")) {
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimiento.setTimeZone(getSessionValue("ZonaHoraria"));
            seguimiento.search(" IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "' ");
            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search(" IdStatus = '" + sqlLiteral(seguimiento.getValue("IdStatus")) + "' ");
            if (!"R".equalsIgnoreCase(status.getValue("Tipo")) && !"E".equalsIgnoreCase(status.getValue("Tipo"))
                    && !"S".equalsIgnoreCase(status.getValue("Tipo")) && !"F".equalsIgnoreCase(status.getValue("Tipo"))
                    && !getTokenActividad(seguimiento.getValue("IdTipoActividad"))
                    && !getTokenActividadDetalle(seguimiento.getValue("IdTipoActividadDetalle"))) {
                actNueva = true;
            } else {
                actNueva = getParameterBoolean("ActNueva");
            }
        } else {
            actNueva = getParameterBoolean("ActNueva");
        }

        // With hour checking on, now 14:35 and a date of 14:35 passes on equality, while 14:34
        // fails. The constructor parsed both dates under this same condition, so they are not null
        // here.
        if (actNueva || "1".equals(getParameter("TipoRechazo"))) {
            ban = fechaProgramada.after(fechaNow) || fechaProgramada.equals(fechaNow);
        } else if (actNueva) {
            ban = fechaProgramada.after(fechaNow) || fechaProgramada.equals(fechaNow);
        } else {
            ban = true;
        }

        return ban;
    }

    /**
     * Marks the current follow-up fulfilled with the request's notes through the given connection.
     * Returns false when it is not found or the update fails.
     */
    private boolean getUpdateSeguimientos(ConnectionManager connection, Seguimientos seguimiento) {
        boolean ban = false;

        if (seguimiento.search(" IdSeguimiento='" + sqlLiteral(this.idSeguimiento) + "' ")) {
            seguimiento.setValue("ObservacionesCumplimiento", getParameter("ObservacionesCumplimiento"));
            seguimiento.setValue("Cumplida", getFechaProgramada(true));
            ban = seguimiento.update(connection);
        }

        return ban;
    }

    /**
     * Returns the ids of the prospect's pending follow-ups scheduled before fecha whose contact
     * matches IdContacto by id or name, or is empty. The query runs against the session database
     * BaseDeDatos.
     */
    private List<String> getIdSeguimiento(ConnectionManager connection, String IdContacto, String fecha, String IdProspecto) {
        List<String> listaIds = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT IdSeguimiento FROM ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".seguimientos WHERE (IdContacto = '");
        sb.append(sqlLiteral(IdContacto));
        sb.append("' or IdContacto = '' or Contacto = '' or Contacto = '");
        sb.append(sqlLiteral(IdContacto));
        sb.append("') And IdProspecto='");
        sb.append(sqlLiteral(IdProspecto));
        sb.append("' And Programada <'");
        sb.append(sqlLiteral(fecha));
        // Pending rows are matched on the exact sentinel text with ".0", the form
        // getInsertSeguimiento stores.
        sb.append("' And cumplida = '1900-01-01 00:00:00.0';");
        connection.executeQuery(sb.toString());
        // Rows are read from the connection passed in. The caller keeps ownership and closes it.
        while (connection.next()) {
            listaIds.add(connection.getString("IdSeguimiento"));
        }
        return listaIds;
    }

    /**
     * Marks one follow-up fulfilled now and not synchronised. Returns whether the statement ran.
     */
    private boolean updateSeguimentos(ConnectionManager connection, String IdSeguimiento) {
        boolean b = false;
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Seguimientos SET ");
        sb.append("Cumplida = '" + getFechaProgramada(true) + "', Sincronizado = 0 ");
        sb.append(" WHERE IdSeguimiento = '");
        sb.append(sqlLiteral(IdSeguimiento));
        sb.append("';");

        if (connection.execute(sb.toString())) {
            b = true;
        }

        return b;
    }

    /**
     * Rebuilds the follow-up table in the container MainTab5Display from the "Cumplir" query for
     * the prospect and the current follow-up.
     */
    private void getCleanTableSeguimientos() {
        getResponseScript().cleanContainer("MainTab5Display");
        getResponseScript().setContainerContent("MainTab5Display",
                initTableViewSeguimientos(sentences.getSentenceSeguimientos("Cumplir", getSessionValue("IdTipoNegocio"), getParameter("IdProspecto"), this.idSeguimiento, null), true, false, false, false, "Cumplir").getContent());
    }

    /**
     * Resets the prospect screen. It reloads the main grid, empties the personal, referral and
     * car-of-interest fields, clears the four grids and empties both activity containers.
     */
    private void getCleanDatosProspectoGrales() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // The grid is filled from a fresh, empty Prospectos table on its own connection, which is
        // closed right after.
        getCleanMainGrid(prospecto, connection);
        connection.close();
        getCleanDatosProspecto();
        getCleanDatosProspectoReferencia();
        getCleanDatosAutoInteres(prospecto);
        // Each grid must be made the active object before cleanObject, because cleanObject acts on
        // whatever object is active.
        getResponseScript().setActiveObject("GridSeguimientos");
        getResponseScript().cleanObject();
        getResponseScript().setActiveObject("GridDemos");
        getResponseScript().cleanObject();
        getResponseScript().setActiveObject("GridVentas");
        getResponseScript().cleanObject();
        getResponseScript().setActiveObject("GrideMail");
        getResponseScript().cleanObject();
        getResponseScript().cleanContainer("MainRecordCurrentActivity");
        getResponseScript().cleanContainer("MainRecordActivities");
    }

    /**
     * Empties the prospect's name, gender, phone and e-mail controls.
     */
    private void getCleanDatosProspecto() {
        getResponseScript().setControlValue("Nombre", "");
        getResponseScript().setControlValue("SegundoNombre", "");
        getResponseScript().setControlValue("Paterno", "");
        getResponseScript().setControlValue("Materno", "");
        getResponseScript().setControlValue("Genero", "");
        getResponseScript().setControlValue("TelefonoValue", "");
        getResponseScript().setControlValue("eMailValue", "");
    }

    /**
     * Empties the referral's name, phone, e-mail and origin controls.
     */
    private void getCleanDatosProspectoReferencia() {
        getResponseScript().setControlValue("NombreReferencia", "");
        getResponseScript().setControlValue("TelefonoReferencia", "");
        getResponseScript().setControlValue("EmailReferencia", "");
        getResponseScript().setControlValue("OrigenReferencia", "");
    }

    /**
     * Each result row adds a grid row with two cells in column order: IdProspecto, then Prospecto.
     */
    private void getCleanMainGrid(Prospectos prospecto, ConnectionManager connection) {
        getResponseScript().setActiveObject("MainRecordGrid");
        getResponseScript().cleanObject();
        // If the query fails, the grid is left empty.
        if (connection.executeQuery(getQueryMainGrid(prospecto))) {
            while (connection.next()) {
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdProspecto"));
                getResponseScript().setGridValue(connection.getString("Prospecto"));
            }
        }
    }

    /**
     * Rebuilds the chained car dropdowns, brand through colour, in one of three modes:
     * multi-brand, used cars, or the dealer's own catalogue. Each list is loaded from the previous
     * choice and then set to the row's value. The brand comes from the used-car catalogue entry
     * for the row's IdAuto.
     */
    private void getCleanDatosAutoInteres(Table table) {
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.setTimeZone(getSessionValue("ZonaHoraria"));
        // If the car is not found, autos is empty and the lists below get empty brand values.
        autos.search(" IdAuto='" + table.getValue("IdAuto") + "' ");

        // The multi-brand order is brand, car, model, product, colour.
        if (getSessionBoolean("HabilitarMultimarca")) {
            getResponseScript().setActiveControl("IdMarca");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMultiMarca(getSessionValue("IdBaseDeDatos")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));

            getResponseScript().setActiveControl("IdAuto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdAuto", table.getValue("IdAuto"));

            getResponseScript().setActiveControl("Modelo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloMultiMarca(table.getValue("IdAuto")), "(SELECCIONAR)");
            getResponseScript().setControlValue("Modelo", table.getValue("Modelo"));

            getResponseScript().setActiveControl("IdProducto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoMultiMarca(table.getValue("IdAuto"), table.getValue("Modelo")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdProducto", table.getValue("IdProducto"));

            getResponseScript().setActiveControl("IColor");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorMultiMarca(table.getValue("IdProducto"), false, table.getValue("IColor")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IColor", table.getValue("IColor"));
        } else if (getSessionBoolean("HabilitarSeminuevos")) {

            // The used-car order is brand, model, car, product, colour. Every list depends on
            // setting Habilitar/NuevoInventario.
            getResponseScript().setActiveControl("IdMarca");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMarcasSeminuevos(getSessionValue("IdBaseDeDatos"), getSessionValue("IdPais"), ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));

            getResponseScript().setActiveControl("Modelo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloSemiNuevosNew(autos.getValue("IdMarca"), ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))), "(SELECCIONAR)");
            getResponseScript().setControlValue("Modelo", table.getValue("Modelo"));

            getResponseScript().setActiveControl("IdAuto");
            getResponseScript().cleanOptions();
            // An empty catalogue lookup passes an empty brand instead of reading from an empty
            // table.
            getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceAutosSeminuevosNew(autos.isEmpty() ? "" : autos.getValue("IdMarca"), table.getValue("Modelo"), ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdAuto", table.getValue("IdAuto"));

            getResponseScript().setActiveControl("IdProducto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoSemiNuevosNew(autos.isEmpty() ? "" : autos.getValue("IdMarca"), (autos.isEmpty() ? "" : autos.getValue("IdAuto")), (table.isEmpty() ? "" : table.getValue("Modelo")), ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdProducto", table.getValue("IdProducto"));

            getResponseScript().setActiveControl("IColor");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorSeminuevos(table.getValue("IdProducto"), getSessionValue("IdMarca"), autos.getValue("IdMarca"), ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))), "(SELECCIONAR)");
            getResponseScript().setControlValue("IColor", table.getValue("IColor"));
        } else {
            // The dealer's own catalogue has no brand control and starts from the car list.
            getResponseScript().setActiveControl("IdAuto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdAuto", table.getValue("IdAuto"));

            getResponseScript().setActiveControl("Modelo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModelo(table.getValue("IdAuto")), "(SELECCIONAR)");
            getResponseScript().setControlValue("Modelo", table.getValue("Modelo"));

            getResponseScript().setActiveControl("IdProducto");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProducto(table.getValue("IdAuto"), table.getValue("Modelo")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IdProducto", table.getValue("IdProducto"));

            getResponseScript().setActiveControl("IColor");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColor(table.getValue("IdProducto")), "(SELECCIONAR)");
            getResponseScript().setControlValue("IColor", table.getValue("IColor"));
        }
    }

    /**
     * Tells whether the prospect currently has the rejection status from setting Status/Rechazo.
     */
    private boolean getProspectoStatusRechazo(String IdProspecto) {
        boolean b = false;
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
        prospecto.search("IdProspecto='" + sqlLiteral(IdProspecto) + "'");

        // The comparison ignores case.
        if (prospecto.getValue("IdStatus").equalsIgnoreCase(getParametroDeSistema("Status", "Rechazo"))) {
            b = true;
        }

        return b;
    }

    /**
     * Keeps a per-activity counter in the prospect's checklist for its current first contact,
     * together with the activity's heat percentage. The result is not changed from false.
     */
    private boolean getProcesoTipoActividadDetalle(Prospectos prospecto, String IdTipoActividadDetalle) {
        boolean ban = false;
        StringBuilder sb1 = new StringBuilder();
        ProspectosCheckList prospectosCheckList = new ProspectosCheckList(getDatasource(getServerPoolName()), getDealerDatabase());
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        tipoActividadDetalle.setTimeZone(getSessionValue("ZonaHoraria"));

        tipoActividadDetalle.search("IdTipoActividadDetalle='" + sqlLiteral(IdTipoActividadDetalle) + "'");

        sb1.append(" IdTipoActividadDetalle='");
        sb1.append(sqlLiteral(IdTipoActividadDetalle));
        sb1.append("' And IdProspecto='");
        sb1.append(sqlLiteral(prospecto.getValue("IdProspecto")));
        sb1.append("' And PrimerContacto='");
        sb1.append(sqlLiteral(prospecto.getValue("PrimerContacto")));
        sb1.append("'");

        prospectosCheckList.search(sb1.toString());
        if (!prospectosCheckList.isEmpty()) {
            // A row with a positive counter is updated to counter plus one, so 3 becomes 4. A row
            // with 0, or no row, goes to the insert path with counter 1.
            if (prospectosCheckList.getInt("ContadorActividadDetalle") > 0) {
                int total = prospectosCheckList.getInt("ContadorActividadDetalle") + 1;
                getProspectosCheckListUpdate(prospectosCheckList, prospecto, IdTipoActividadDetalle, tipoActividadDetalle, total);
            } else {
                getProspectosCheckListInsert(prospectosCheckList, prospecto, IdTipoActividadDetalle, tipoActividadDetalle);
            }
        } else {
            getProspectosCheckListInsert(prospectosCheckList, prospecto, IdTipoActividadDetalle, tipoActividadDetalle);
        }
        return ban;
    }

    /**
     * Inserts a checklist row, initialised from the request and then set with the prospect, first
     * contact, activity detail, status, heat and a counter of 1.
     */
    private void getProspectosCheckListInsert(ProspectosCheckList prospectosCheckList, Prospectos prospectos, String IdTipoActividadDetalle, TipoActividadDetalle tipoActividadDetalle) {
        /* Inserta checklist */
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosCheckList});
        prospectosCheckList.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        prospectosCheckList.setValue("PrimerContacto", prospectos.getValue("PrimerContacto"));
        prospectosCheckList.setValue("IdTipoActividadDetalle", IdTipoActividadDetalle);
        prospectosCheckList.setValue("IdStatus", prospectos.getValue("IdStatus"));

        // Calentura is copied from the activity detail's PorcentajeCalentura.
        prospectosCheckList.setValue("Calentura", tipoActividadDetalle.getValue("PorcentajeCalentura"));
        prospectosCheckList.setValue("ContadorActividadDetalle", 1);
        prospectosCheckList.insert();
    }

    /**
     * Rewrites the found checklist row with the new total and the current status and heat.
     */
    private void getProspectosCheckListUpdate(ProspectosCheckList prospectosCheckList, Prospectos prospectos, String IdTipoActividadDetalle, TipoActividadDetalle tipoActividadDetalle, int total) {
        prospectosCheckList.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        prospectosCheckList.setValue("PrimerContacto", prospectos.getValue("PrimerContacto"));
        prospectosCheckList.setValue("IdTipoActividadDetalle", IdTipoActividadDetalle);
        prospectosCheckList.setValue("IdStatus", prospectos.getValue("IdStatus"));

        prospectosCheckList.setValue("Calentura", tipoActividadDetalle.getValue("PorcentajeCalentura"));
        prospectosCheckList.setValue("ContadorActividadDetalle", total);
        prospectosCheckList.update();

    }

    private void getProccessADF(Seguimientos seguimientos) {
        if (getParametroDeSistema("Momentos", "Cita").equalsIgnoreCase(seguimientos.getValue("IdTipoActividad"))) {
            if (seguimientos.getBoolean("Exitosa")) {

            }
        } else if (getParametroDeSistema("Momentos", "Llamada").equalsIgnoreCase(seguimientos.getValue("IdTipoActividadDetalle"))
                || getParametroDeSistema("Momentos", "eMail").equalsIgnoreCase(seguimientos.getValue("IdTipoActividadDetalle"))
                || getParametroDeSistema("Momentos", "Enganche").equalsIgnoreCase(seguimientos.getValue("IdTipoActividadDetalle"))
                || getParametroDeSistema("Momentos", "Valuacion").equalsIgnoreCase(seguimientos.getValue("IdTipoActividadDetalle"))) {

        }
    }

    /**
     * Marks the follow-up's demonstration as done (Status "1") and not synchronised, when one
     * exists.
     */
    private void getProcessDemostracion(Seguimientos seguimientos) {
        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        demostraciones.setTimeZone(getSessionValue("ZonaHoraria"));
        if (demostraciones.search("IdSeguimiento = '" + seguimientos.getValue("IdSeguimiento") + "'")) {
            demostraciones.setValue("Status", "1");
            demostraciones.setValue("Sincronizado", false);
            demostraciones.update();

        }

        if (getSessionBoolean("HabilitarADF")) {

        }
    }

    /**
     * If the prospect has a visit today that is not finished (Status other than 2), all such
     * visits are closed now. Then the executive's daily assignment counter is reduced by one.
     */
    private void verificarProspectosVisitas(Prospectos prospectos) {
        ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
        // The limit is part of the condition text, so at most one visit is loaded. Its IdEjecutivo
        // is the one whose counter changes.
        visitas.search("IdProspecto = '" + sqlLiteral(prospectos.getValue("IdProspecto")) + "' And DATE(ingreso) = DATE(NOW()) and Status<>2 limit 1");

        if (!visitas.isEmpty()) {

            ConnectionManager command = new ConnectionManager(getServerPoolName());
            // The update closes every unfinished visit of the prospect today, not only the row
            // that was loaded.
            command.execute("Update " + getDealerDatabase() + ".ProspectosVisitas Set Status=2, FinAtencion='" + getFechaProgramada(true) + "' Where IdProspecto = '" + sqlLiteral(prospectos.getValue("IdProspecto")) + "' And DATE(ingreso) = DATE(NOW()) and Status<>2");
            command.close();

            RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
            // The assignment row is keyed by executive and today's date in unpadded year-month-day
            // form.
            rol.search("IdEjecutivo='" + sqlLiteral(visitas.getValue("IdEjecutivo")) + "' And Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'");
            // incrementar is given -1, so the counter goes down by one. The row is then saved.
            incrementar(rol, (-1));
            rol.update();

        }

    }

    /**
     * Marks the prospect as not synchronised so it is picked up by the next synchronisation. The
     * returned flag is never set to true.
     */
    private boolean setProspectoSincronizado(String IdProspecto) {

        boolean b = false;
        // Uses the session database BaseDeDatos, not getDealerDatabase.
        String sentence = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Sincronizado = 0 Where IdProspecto = '" + sqlLiteral(IdProspecto) + "'";

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        connection.execute(sentence);
        connection.close();

        return b;
    }

    /**
     * For the visit activity types, records the follow-up in the day's visit list with the
     * FechCompromiso parameter as its scheduled time.
     */
    private void getValidaProspectoVisitaDelDia(Prospectos prospecto, Seguimientos seguimiento) {
        // The setting is matched as plain text containment, so a setting like "01,02" matches
        // "02". An empty IdTipoActividad is contained in any string and also matches.
        if (getParametroDeSistema("Visitas", "TipoActividad").contains(getParameter("IdTipoActividad"))) {
            getUpdateInsertProspectosVisitasDelDia(prospecto, seguimiento.getValue("IdSeguimiento"), getParameter("FechCompromiso"));
        }
    }

    /**
     * Inserts or updates the visit-of-the-day row keyed by prospect, follow-up and scheduled time.
     * Returns the result of the write.
     */
    private boolean getUpdateInsertProspectosVisitasDelDia(Prospectos prospecto, String idSeguimiento, String programada) {
        ProspectosVisitasDelDia visita = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getDealerDatabase());
        visita.setTimeZone(getSessionValue("ZonaHoraria"));
        visita.search("IdProspecto = '" + sqlLiteral(prospecto.getValue("IdProspecto")) + "' AND IdSeguimiento = '" + sqlLiteral(idSeguimiento) + "' AND Programada = '" + sqlLiteral(programada) + "'");
        boolean ban;
        // A new row starts in Status "I", with every time column at the 1900 sentinel and the
        // current user as executive.
        if (visita.isEmpty()) {
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{visita});
            visita.setValue("IdSeguimiento", idSeguimiento);
            visita.setValue("Programada", programada);
            visita.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
            visita.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
            visita.setValue("Origen", "0");

            // The presentation executive is the dealer's administrator from
            // sicopdb.distribuidores. If the query returns no row, that column keeps what the
            // request initialisation set.
            String s1 = "SELECT IdAdministrador FROM sicopdb.distribuidores WHERE idDistribuidor ='" + getSessionValue("IdDistribuidor") + "';";
            ConnectionManager command = new ConnectionManager(getDatasource(getServerPoolName()));
            if (command.executeQuery(s1) && command.next()) {
                visita.setValue("IdEjecutivoPresentacion", command.getString("IdAdministrador"));
            }
            command.close();

            visita.setValue("Status", "I");
            visita.setValue("InicioVisita", "1900-01-01 00:00:00");
            visita.setValue("FinVisita", "1900-01-01 00:00:00");
            visita.setValue("InicioPresentacion", "1900-01-01 00:00:00");
            visita.setValue("FinPresentacion", "1900-01-01 00:00:00");
            visita.setValue("NotificacionProspecto", "1900-01-01 00:00:00");
            visita.setValue("NotificacionRecepcion", "1900-01-01 00:00:00");
            visita.setValue("NotificacionEjecutivo", "1900-01-01 00:00:00");
            ban = visita.insert();
        } else {
            // An existing row is set back to Status "I", with its visit end time set to now and
            // its scheduled time refreshed.
            initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{visita});
            visita.setValue("Status", "I");
            visita.setValue("FinVisita", getFechaProgramada(true));
            visita.setValue("Programada", programada);
            visita.getUpdateSentences();
            ban = visita.update();

        }

        return ban;
    }

    /**
     * Makes a value usable inside a single-quoted SQL literal by doubling backslashes and single
     * quotes. null comes back as null, and string concatenation then writes it into the statement
     * as the text null.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        // For example, O'Brien becomes O''Brien and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
