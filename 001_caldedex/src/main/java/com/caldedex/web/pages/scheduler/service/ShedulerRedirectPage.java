/*
 * Handles a click on a service-scheduler slot: it checks the requested date and ramp, then either
 * reschedules an existing service appointment or opens the appointment page for that slot. When
 * rescheduling, the appointment row, the prospect's latest matching follow-up and an optional SMS
 * are updated in that order. The follow-up and prospect rows found along the way feed the
 * on-screen result. The optional session entry keyed "IdSeguimientoACumplir" plus IdSeguimiento
 * picks between filling a completion note and reloading and closing the desktop page. The private
 * date check and the quote escaper serve the constructor only.
 */
package com.caldedex.web.pages.scheduler.service;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.pages.multi.seguimientos.MultiSeguimientoModalPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShedulerRedirectPage extends CALDEDEXCommonCodeUnified {

    public ShedulerRedirectPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidParameter("RedirectPage")) {
            // Programada is expected as a date part and a time part separated by one space,
            // because the check below reads both fecha[0] and fecha[1].
            String fecha[] = getParameter("Programada").split(" ");
            if (getValidFechaProspecto(fecha)) {
                String rampaPorConfirmar;
                rampaPorConfirmar = getParametroDeSistema("Servicio", "RampaPorConfirmar");
                // The ramp named by the system parameter Servicio/RampaPorConfirmar never accepts
                // appointments here and gets the error at the end instead.
                if (!getParameter("IdRampa").equals(rampaPorConfirmar)) {
                    if ("1".equals(getParameter("ReprogramarCita"))) {

                        CitasDeServicio citasDeServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());

                        // The slot is matched on MySQL date_format with unpadded month, day and
                        // hour, so a slot at 9:05 on the 3rd of March compares as "yyyy-3-3 9:05"
                        // and the token must use the same form.
                        citasDeServicio.search("date_format(Programada,'%Y-%c-%e %k:%i') = '" + escapeSqlLiteral(getToken(getParameter("Programada"))) + "' AND IdRampa = '" + escapeSqlLiteral(getParameter("IdRampa")) + "'");
                        // Rescheduling only goes ahead when no appointment already holds that
                        // minute on that ramp; otherwise the "No se puede generar citas." error is
                        // shown.
                        if (citasDeServicio.isEmpty()) {
                            citasDeServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
                            // A fresh instance is needed because the previous search left an empty
                            // result; the appointment being moved is loaded by IdCita and
                            // overwritten with the new time and ramp.
                            citasDeServicio.search("IdCita='" + escapeSqlLiteral(getParameter("IdCita")) + "'");
                            citasDeServicio.setValue("Programada", getParameter("Programada"));
                            citasDeServicio.setValue("IdRampa", getParameter("IdRampa"));
                            citasDeServicio.update();

                            TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                            // Takes the first activity detail with Uso 72 for the prospect's
                            // brand, whose id selects the follow-up to move.
                            tipoActividadDetalle.search("Uso in (" + 72 + ")"+getMarcaProspecto(), "IdTipoActividadDetalle limit 1");

                            Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                            // Picks the newest follow-up of that activity for the appointment's
                            // prospect whose Cumplida year is 1900, ordered by Registro
                            // descending.
                            seguimientos.search("IdProspecto='" + citasDeServicio.getValue("IdProspecto") + "' And IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And Year(Cumplida) = 1900", " Registro Desc Limit 1 ");
                            // When no such follow-up exists for Uso 72, both lookups are repeated
                            // with the first Uso 76 detail, and tipoActividadDetalle keeps that
                            // detail for the note written later.
                            if (seguimientos.isEmpty()) {
                                tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                                tipoActividadDetalle.search("Uso in (" + 76 + ")"+getMarcaProspecto(), "IdTipoActividadDetalle limit 1");
                                seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                seguimientos.search("IdProspecto='" + citasDeServicio.getValue("IdProspecto") + "' And IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And Year(Cumplida) = 1900", " Registro Desc Limit 1 ");

                            }

                            seguimientos.setValue("Programada", getParameter("Programada"));
                            // Both counters are set from Evaluacion plus one, so a follow-up with
                            // Evaluacion 2 ends with Reprogramaciones 3 and Evaluacion 3.
                            int reprogramaciones = seguimientos.getInt("Evaluacion") + 1;
                            seguimientos.setValue("Reprogramaciones", reprogramaciones);
                            seguimientos.setValue("Evaluacion", reprogramaciones);
                            seguimientos.update();


                            String fechaInicio = getParameter("Programada");
                            // The new time is passed as both start values, together with the
                            // previous time sent by the page.
                            getProcessDemostracion(fechaInicio, fechaInicio, getParameter("ProgramadaAnterior"));
                            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                            prospectos.search("IdProspecto='" + citasDeServicio.getValue("IdProspecto") + "'");
                            // The SMS is only sent when the system parameter Envio/SMS is exactly
                            // "1"; the message template is filled with the prospect and
                            // appointment ids.
                            if ("1".equals(getParametroDeSistema("Envio", "SMS"))) {
                                String msg = getMessageSMS("SMS0000001", prospectos.getValue("IdProspecto"), citasDeServicio.getValue("IdCita"));
                                String telefono = getTelefonoEnvioSMS(prospectos);
                                prospectos.send(getSessionValue("Marca"), telefono, msg, 0, 11, citasDeServicio.getValue("IdCita"));
                            }

                            // The day, month and year the scheduler was showing are kept in the
                            // session so later requests can read them.
                            request.getSession().setAttribute("dia", getParameter("SchedulerServiceDay"));
                            request.getSession().setAttribute("mes", getParameter("SchedulerServiceMonth"));
                            request.getSession().setAttribute("anio", getParameter("SchedulerServiceYear"));

                            // The follow-up id is first read through the session-variable helper
                            // and then straight from the session; String.valueOf turns a missing
                            // attribute into "null", which is mapped back to empty.
                            String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
                            if (idSeguimiento.isEmpty()) {
                                idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + getParameter("IdSeguimiento")));
                                if ("null".equals(idSeguimiento)) {
                                    idSeguimiento = "";
                                }
                            }
                            if (!idSeguimiento.isEmpty()) {
                                seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                seguimientos.search("IdSeguimiento='" + idSeguimiento + "'");
                                // With a follow-up to complete, its task container is updated and
                                // a completion note describing the new time is written into the
                                // form.
                                getActualizarContinerTareas(seguimientos, prospectos);

                                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Date fechaProgramada;
                                String fechaStr = "";
                                String hora = "";
                                try {
                                    // On a ParseException the date and hour stay empty and the
                                    // note still goes out, reading "para el dia  a las "; the
                                    // weekday and month names come from the JVM default locale.
                                    fechaProgramada = format1.parse(citasDeServicio.getValue("Programada"));
                                    fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
                                    hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);
                                } catch (ParseException ex) {
                                    Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                getResponseScript().setControlValue("ObservacionesCumplimiento", tipoActividadDetalle.getValue("Nombre") + " para el dia " + fechaStr + " a las " + hora);
                            } else {
                                // Without a follow-up to complete, the parent desktop page is
                                // reloaded so it shows the moved appointment and this page is
                                // closed.
                                getResponseScript().reloadRequestDesktopParentPage();
                                getResponseScript().closeRequestDesktopPage();
                            }
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Citas de servicio");
                            getResponseScript().addInfo("Se reprogramo la cita para el dia: " + getToken(getParameter("Programada")));
                            getResponseScript().showMessage();

                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Citas de servicio");
                            getResponseScript().addError("No se puede generar citas.");
                            getResponseScript().showMessage();
                        }
                    } else {
                        // Not rescheduling: the same session lookup decides whether to navigate
                        // within the current page or open a new desktop page.
                        String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
                        if (idSeguimiento.isEmpty()) {
                            idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + getParameter("IdSeguimiento")));
                            if ("null".equals(idSeguimiento)) {
                                idSeguimiento = "";
                            }
                        }
                        if (!idSeguimiento.isEmpty()) {
                            // With a pending follow-up, the appointment form is opened in place
                            // and receives IdSeguimiento so it can tie the new appointment to it.
                            getResponseScript().navigateTo(getURL("citas/servicio/index.html?IdProspecto=" + getParameter("IdProspecto") + "&IdRampa=" + getParameter("IdRampa") + "&Programada=" + getParameter("Programada")+"&IdSeguimiento="+getParameter("IdSeguimiento") ), false);
                        } else {
                            CitasDeServicio citasDeServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
                            // The same slot query as above supplies IdCitaServicio: the id of the
                            // appointment already in that slot, or an empty value so the form
                            // starts a new one.
                            citasDeServicio.search("date_format(Programada,'%Y-%c-%e %k:%i') = '" + escapeSqlLiteral(getToken(getParameter("Programada"))) + "' AND IdRampa = '" + escapeSqlLiteral(getParameter("IdRampa")) + "'");
                            getResponseScript().openDesktopPage("Citas de Servicio", getURL("citas/servicio/index.html?IdProspecto=" + getParameter("IdProspecto") + "&IdRampa=" + getParameter("IdRampa") + "&Programada=" + getParameter("Programada") + "&IdCitaServicio=" + ((citasDeServicio.isEmpty()) ? "" : citasDeServicio.getValue("IdCita"))));
                        }
                    }
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Citas de servicio");
                    getResponseScript().addError("No se puede generar citas en esta rampa.");
                    getResponseScript().showMessage();
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Citas de servicio");
                getResponseScript().addError("No se puede generar citas pasadas.");
                getResponseScript().showMessage();
            }
        } else {
            // Without RedirectPage the request just returns to the scheduler index, carrying the
            // task display and filter parameters through.
            getResponseScript().navigateTo(getURL("scheduler/service/index.html?MostrarTareas=" + getParameter("MostrarTareas") + "&FiltroTareas=" + getParameter("FiltroTareas")), false);
        }

    }

    // A date that fails validation is still accepted when the prospect already holds that appointment.
    private boolean getValidFechaProspecto(String[] fecha) {
        boolean ban = false;
        // fecha[0] is the date part and fecha[1] the time part of Programada.
        boolean fechaCorrecta = getValidaFecha(fecha[0], fecha[1]);
        if (fechaCorrecta) {
            ban = true;
        } else if (isValidParameter("IdProspecto")) {
            CitasDeServicio citasDeServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            // The query repeats the slot match used by the constructor and adds the prospect, so
            // only that prospect's own appointment in the slot counts.
            citasDeServicio.search("date_format(Programada,'%Y-%c-%e %k:%i') = '" + escapeSqlLiteral(getToken(getParameter("Programada"))) + "' AND IdRampa = '" + escapeSqlLiteral(getParameter("IdRampa")) + "' And IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
            ban = !citasDeServicio.isEmpty("IdProspecto");
        }
        return ban;
    }

    /**
     * Backslashes are doubled and single quotes are doubled for values placed inside quoted SQL
     * literals, so O'Brien\ becomes O''Brien\\; null is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
