/*
 * Validates a service-appointment request, then creates or updates the appointment together with
 * its follow-up record. An existing appointment is found by IdCita, or else by scheduled time plus
 * ramp; no match means insert. On success the prospect's vehicle and address data are updated and
 * the demonstration is processed, and an SMS may be sent after an insert. The response then either
 * closes the desktop page or, when a pending follow-up is stored in the session, refreshes that
 * follow-up's view. All the work runs in the constructor. The follow-up row is inserted before the
 * appointment row because the appointment stores the follow-up's IdSeguimiento.
 */
package com.caldedex.web.pages.citas.servicio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.pages.multi.seguimientos.MultiSeguimientoModalPage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import rolesasignacion.RolesAsignacion;

public class InsertPage extends CALDEDEXCommonCodeUnified {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // The prospect is loaded once here and is used for owner assignment, for the follow-up row
        // and for the final update; it is reloaded before the SMS is built.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "'");

        // idPropietario is only filled on the insert path; idSeguimientoCita holds the follow-up
        // linked to the appointment and is read later to show the scheduled date.
        String idPropietario = "";
        String idSeguimientoCita = "";

        // A "back" request only closes the page and writes nothing to the database.
        if (isValidParameter("back")) {
            getResponseScript().closeRequestDesktopPage();
        } else if ("".equals(getParameter("IdProspecto")) || isValidParameter("Prospecto") && "".equals(getParameter("Prospecto")) || isValidParameter("ProspectoText") && "".equals(getParameter("ProspectoText"))) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cita de Servicio");
            getResponseScript().addError("La clave y el nombre del prospecto son datos requeridos");
            getResponseScript().showMessage();
        } else if (!isValidParameter("IdTipoActividadDetalle")) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Nuevo Seguimiento");
            getResponseScript().addError("Debe seleccionar una actividad.");
            getResponseScript().showMessage();
        } else if (isValidParameter("IdAuto")) {

            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());

            boolean actualiza, tipoMsjInsert;
            // An explicit IdCita wins. Otherwise the query uses MySQL date_format with %c, %e and
            // %k, which give month, day and hour without leading zeros, so Programada only matches
            // when it is sent in that unpadded form.
            if (isValidParameter("IdCita")) {
                citaServicio.search("IdCita='" + escapeSqlText(getParameter("IdCita")) + "'");
            } else {
                citaServicio.search("date_format(Programada,'%Y-%c-%e %k:%i') = '" + escapeSqlText(getParameter("Programada")) + "' AND IdRampa = '" + escapeSqlText(getParameter("IdRampa")) + "'");
            }

            //Si no hay coincidencias de fecha y hora ni rampa de operación INSERT
            //Si hay coincidencia de rampa de servicio y hora UPDATE
            if (citaServicio.isEmpty()) {

                // These are the defaults: the session's position and the current user as owner.
                // The lookups below overwrite them only if they succeed.
                String idPuesto = getSessionValue("IdPuesto");
                idPropietario = getSessionValue("IdUsuario");

                try {

                    // The first query runs on the brand pool and maps the activity detail to a
                    // position; if no row comes back, the session position stays.
                    ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
                    if (connectionManager.executeQuery("SELECT IdPuesto FROM " + dataBaseConfiguration("marca", true) + ".puestosactividades where IdTipoActividadDetalle='" + escapeSqlText(getParameter("IdTipoActividadDetalle")) + "';")) {
                        if (connectionManager.next()) {
                            idPuesto = connectionManager.getString("IdPuesto");
                        }
                    }
                    connectionManager.close();

                    // A second connection on the server pool lets RolesAsignacion pick the user
                    // responsible for that position for this prospect and session.
                    connectionManager = new ConnectionManager(getServerPoolName());
                    RolesAsignacion asignacion = new RolesAsignacion(connectionManager, getDealerDatabase(), getSessionValue("IdBaseDeDatos"), prospectos.getValue("IdProspecto"), getSessionValue("IdUsuario"), getSessionValue("IdPerfil"), dataBaseConfiguration("marca", true));
                    idPropietario = asignacion.getResponsableActividad(idPuesto);
                    connectionManager.close();

                } catch (Exception e) {
                    // A failure is only printed, and processing continues with whatever values
                    // were already set.
                    e.printStackTrace();
                }

                // getInsertSeguimiento fills and inserts a new row on this same object, so its
                // IdSeguimiento can be read back from it afterwards.
                Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                getInsertSeguimiento(prospectos, seguimientos, idPropietario);

                //Se genera el registro de seguimientos
                this.isSeguimientos(prospectos, seguimientos, "0", false);

                //Se inserta la cita de servicio.
                actualiza = getInsertCitaServicio(citaServicio, seguimientos);
                // This is read from the object that now holds the inserted follow-up row.
                idSeguimientoCita = seguimientos.getValue("IdSeguimiento");

                // The insert flag drives the owner transfer, the SMS and the "insertado" wording
                // below.
                tipoMsjInsert = true;
            } else {

                // Update path: the follow-up linked to the found appointment gets the new
                // activity, status and activity type, while Programada and IdRampa are left as
                // they are.
                Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimientos.search("IdSeguimiento='" + citaServicio.getValue("IdSeguimiento") + "'");
                seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                seguimientos.setValue("IdStatus", getParameter("IdStatus"));
                seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                seguimientos.update();

                // Only the appointment's result decides success; the follow-up update's result is
                // not checked.
                actualiza = getUpdateCitaservicio(citaServicio);
                tipoMsjInsert = false;
                idSeguimientoCita = citaServicio.getValue("IdSeguimiento");
            }

            // Success is decided by the appointment insert or update alone.
            if (actualiza) {

                /*Insertamos el auto en turno y su demostraion si lo tiene.*/
                if (tipoMsjInsert) {
                    // The current owner is copied into IdCompartido before being replaced;
                    // swapping these two lines would lose the previous owner.
                    prospectos.setValue("IdCompartido", prospectos.getValue("IdPropietario"));
                    prospectos.setValue("IdPropietario", idPropietario);
                }

                // Vehicle fields are always overwritten, even with empty values, while each
                // address field is only written when its parameter is valid.
                prospectos.setValue("IdMarcaAnterior", getParameter("IdMarca"));
                prospectos.setValue("IdAutoActual", getParameter("IdAuto"));
                prospectos.setValue("ModeloActual", getParameter("Modelo"));
                prospectos.setValue("IdProductoActual", getParameter("IdProducto"));
                if (isValidParameter("CP")) {
                    prospectos.setValue("CP", getParameter("CP"));
                }
                if (isValidParameter("Municipio")) {
                    prospectos.setValue("Municipio", getParameter("Municipio"));
                }

                if (isValidParameter("Colonia")) {
                    prospectos.setValue("Colonia", getParameter("Colonia"));
                }

                if (isValidParameter("Ciudad")) {
                    prospectos.setValue("Ciudad", getParameter("Ciudad"));
                }

                if (isValidParameter("Estado")) {
                    prospectos.setValue("Estado", getParameter("Estado"));
                }

                if (isValidParameter("Calle")) {
                    prospectos.setValue("Calle", getParameter("Calle"));
                }

                if (isValidParameter("CalleNo")) {
                    prospectos.setValue("CalleNo", getParameter("CalleNo"));
                }

                if (isValidParameter("CalleNoInt")) {
                    prospectos.setValue("CalleNoInt", getParameter("CalleNoInt"));
                }

                if (isValidParameter("CPOficina")) {
                    prospectos.setValue("CPOficina", getParameter("CPOficina"));
                }

                // One update writes the owner, vehicle and address changes together.
                prospectos.update();

                // The scheduled time is passed as both start and end, together with the previous
                // scheduled time.
                String fechaInicio = getParameter("Programada");
                this.getProcessDemostracion(fechaInicio, fechaInicio, getParameter("ProgramadaAnterior"));

                /**
                 * ********Invocar el metodo de envio de cita SMS**************
                 */
                if (tipoMsjInsert && "1".equals(getParametroDeSistema("Envio", "SMS"))) {
                    // The prospect is reloaded so the SMS reads the values that were just stored.
                    prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospectos.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "'");

                    String mensaje = getMessageSMS("SMS0000001", prospectos.getValue("IdProspecto"), citaServicio.getValue("IdCita"));
                    String telefono = this.getTelefonoEnvioSMS(prospectos);

                    prospectos.send(getSessionValue("Marca"), telefono, mensaje, 0, 11, getParameter("IdSeguimiento"));
                }

                // The session key combines "IdSeguimientoACumplir" with a token from the
                // IdSeguimiento parameter. An empty value means the page was not reached from a
                // follow-up being completed.
                String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getToken(getParameter("IdSeguimiento")));
                /*Se verifica si es una redirección*/
                if (idSeguimiento.isEmpty()) {
                    // Direct case: confirm, reload the parent page, then close this page.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Cita de Servicio");
                    getResponseScript().addMessage("Se ha " + (tipoMsjInsert ? "insertado" : "actualizado") + " la cita de servicio correctamente.");
                    getResponseScript().showMessage();
                    getResponseScript().reloadRequestDesktopParentPage();
                    getResponseScript().closeRequestDesktopPage();
                } else {
                    // Pending-follow-up case: the task container is refreshed and the
                    // additional-data table for Folio is redrawn using that follow-up's activity
                    // detail.
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    seguimientos.search(" IdSeguimiento='" + idSeguimiento + "' ");

                    this.getActualizarContinerTareas(seguimientos, prospectos);
                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                    // getMarcaProspecto is appended to restrict the activity detail lookup.
                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());

                    getResponseScript().setControlValue("Folio", getParameter("Folio"));
                    getResponseScript().cleanContainer("TableViewContiner");
                    getResponseScript().setContainerContent("TableViewContiner", getTableAdicionales(prospectos, getParameter("Folio"), tipoActividadDetalle).getContent());

                    //Obetenemos la fecha programada de la cita.
                    Seguimientos s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // On insert this is the new follow-up; on update it is the follow-up linked to
                    // the found appointment.
                    s.search("IdSeguimiento='" + idSeguimientoCita + "'");

                    //Obtenemos la fecha
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date fechaProgramada;
                    String fechaStr = "", hora = "";
                    try {
                        // If parsing fails, fechaStr and hora stay empty and the text becomes
                        // "...el dia  a las : ..." with blanks. The day and month names follow the
                        // JVM's default locale.
                        fechaProgramada = dateFormat.parse(s.getValue("Programada"));
                        fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
                        hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);
                    } catch (ParseException ex) {
                        Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    // The completion observations are prefilled with the appointment date and time
                    // followed by the user's own observations.
                    getResponseScript().setControlValue("ObservacionesCumplimiento", "Se ha generado la cita el dia " + fechaStr + " a las " + hora + ": " + getParameter("Observaciones"));

                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Cita de Servicio");
                    getResponseScript().addMessage("Se ha " + (tipoMsjInsert ? "insertado" : "actualizado") + " la cita de servicio correctamente.");
                    getResponseScript().showMessage();

                }
            } else {
                // The failure message uses the same insert flag to say which operation failed.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cita de Servicio");
                getResponseScript().addError("Se ha generado un error a la hora de " + (tipoMsjInsert ? "insertar" : "actualizar") + " la cita de servicio.");
                getResponseScript().showMessage();
            }
        } else {
            // Reached when every other check passed but IdAuto is missing.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cita de Servicio");
            getResponseScript().addError("Debe seleccionar un auto.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Builds the new appointment from the request, then sets three values explicitly: the
     * scheduled time, Origen "0" and the link to the follow-up. It must run after the follow-up
     * insert, or IdSeguimiento would be empty.
     */
    private boolean getInsertCitaServicio(CitasDeServicio citaServicio, Seguimientos seguimientos) {

        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{citaServicio});
        
        citaServicio.setValue("Programada", getParameter("Programada"));
        citaServicio.setValue("Origen", "0");
        citaServicio.setValue("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
         
        citaServicio.getInsertSentences();
        return citaServicio.insert(false);
    }

    /**
     * Rewrites the found appointment's fields from the request and resets Status to "0" on every
     * update; Programada and IdRampa keep their stored values.
     */
    private boolean getUpdateCitaservicio(CitasDeServicio citaServicio) {

        citaServicio.setValue("IdProspecto", getParameter("IdProspecto"));
        citaServicio.setValue("IdAuto", getParameter("IdAuto"));
        citaServicio.setValue("Modelo", getParameter("Modelo"));
        citaServicio.setValue("IdProducto", getParameter("IdProducto"));
        citaServicio.setValue("Kilometraje", getParameter("Kilometraje"));
        citaServicio.setValue("Observaciones", getParameter("Observaciones"));
        citaServicio.setValue("Status", "0");
        citaServicio.setValue("IdTipoDeServicioDetalle", getParameter("IdTipoDeServicioDetalle"));
        citaServicio.setValue("IdEjecutivoServicio", getParameter("IdEjecutivoServicio"));
              
        citaServicio.getUpdateSentences();
        return citaServicio.update(false);
    }

    /**
     * Inserts the follow-up row for a new appointment and returns its IdSeguimiento.
     */
    private String getInsertSeguimiento(Prospectos prospectos, Seguimientos seguimientos, String idPropietario) {

        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect's latest active business-type record is preferred, and the latest record of
        // any state is the fallback; IdProcess comes from whichever is found.
        tipoNegocio.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
        if (tipoNegocio.isEmpty()) {
            tipoNegocio.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
        }

        // The time zone is set before the row is added and filled.
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));

        seguimientos.addRow();
        
        // Example: IdOrigen "000123" with a session IdBaseDeDatos of "000456" adds the "D" prefix.
        // The prefix is not added when IdOrigen is empty, "000000" or equal to the session
        // database.
        if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }
        // The key is blanked here, and initColumn below prepares it for insert once all the other
        // values are set.
        seguimientos.setValue("IdSeguimiento", "");
        
        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        seguimientos.setValue("IdPropietario", idPropietario);
        // The creator and modifier are the prospect's current owner, not the newly assigned owner.
        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
        seguimientos.setValue("IdStatus", getParameter("IdStatus"));
        seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));

        seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
        seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
        seguimientos.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));

        seguimientos.setValue("IdFuente", getParameter("IdFuente"));
        seguimientos.setValue("IdSubcampana", getParameter("IdSubcampana"));

        seguimientos.setValue("Observaciones", "");
        seguimientos.setValue("IdAuto", getParameter("IdAuto"));
        seguimientos.setValue("Modelo", getParameter("Modelo"));
        seguimientos.setValue("IdProducto", getParameter("IdProducto"));
        seguimientos.setValue("IdColor", getParameter("IdColor"));
        seguimientos.setValue("Programada", getParameter("Programada"));
        // This receives Programada, which was set on the line before.
        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
        // When no IdTipoNegocio is sent, the system parameter TipoNegocio/Venta supplies it.
        seguimientos.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));

        seguimientos.insert(false);

        // The key is read after the insert so the caller can link the appointment to it.
        return seguimientos.getValue("IdSeguimiento");
    }

    /**
     * Backslashes are doubled and single quotes doubled, so it's becomes it''s; null is returned
     * as null.
     */
    private static String escapeSqlText(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
