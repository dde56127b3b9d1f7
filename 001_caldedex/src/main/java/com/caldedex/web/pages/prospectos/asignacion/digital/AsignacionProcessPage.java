/*
 * Handles every postback of the digital assignment form inside the constructor and picks one of
 * four branches from request flags. The agenda branch builds each active executive's free time
 * slots and sends them as JSON to browser functions on w. The agendaValidacion branch only shows
 * or hides the calendar. The AsignacionNissan branch and the final button branch load the prospect
 * and pass the work to the inherited assignProcessAux, onlyAssignProcess or generarDemo. The flags
 * are tested in order, so agenda wins when several are set.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Processes the request from assignment encuesta digital
 *
 */
public class AsignacionProcessPage extends FormPage {

    public AsignacionProcessPage(HttpServletRequest request,
                                 HttpServletResponse response) {
        super(request, response);

        // Only the first of agenda, agendaValidacion and AsignacionNissan that equals "1" is
        // handled, and any other request goes to the button flow in the last else.
        if ("1".equals(getParameter("agenda"))) {
            //Mostrar agenda de ejecutivo
            if ("".equals(getParameter("tipoCita"))) {
                // An empty tipoCita stops here with an alert, so no prospect is loaded and no
                // calendar is built.
                getResponseScript().executeJavaScript(
                    "alert('Selecciona un tipo de cita.');");
            } else {
                Prospectos prospecto =
                    new Prospectos(getDatasource(getServerPoolName()),
                                   getDealerDatabase());
                // The id comes from the first of IdProspecto and IdProspectoSearch that
                // isValidParameter accepts, and otherwise from idprospectoAgenda without a check.
                String idProspecto = "";
                if (isValidParameter("IdProspecto")) {
                    idProspecto = getParameter("IdProspecto");
                } else if (isValidParameter("IdProspectoSearch")) {
                    idProspecto = getParameter("IdProspectoSearch");
                } else {
                    idProspecto = getParameter("idprospectoAgenda");
                }

                // The id is escaped before it is quoted into the filter, so O'Neil is searched as
                // O''Neil.
                prospecto.search("IdProspecto='" + escapeSqlLiteral(idProspecto) + "'");

                // The executive ids are copied into a new list for the slot generator, so it never
                // works on the map's live key set.
                Map<Integer, String> ejecutivosActivos =
                    obtenerEjecutivosActivos(prospecto);
                Map<Integer, List<LocalDateTime>> horariosDisponibles =
                    generarHorariosDisponibles(new ArrayList<>(ejecutivosActivos.keySet()));

                String json;
                // For a regular appointment the busy times come from
                // obtenerHorariosOcupadosConHorasDeSalida. The same horariosDisponibles map is
                // filtered and then serialized, so any removal the filter makes must happen in
                // that map.
                if ("1".equals(getParameter("tipoCita"))) {
                    Map<Integer, List<LocalDateTime>> horariosOcupados =
                        obtenerHorariosOcupadosConHorasDeSalida(prospecto);
                    filtrarHorariosDisponibles(horariosDisponibles,
                                               horariosOcupados);
                    json =
                            generarDisponibilidadJSON(ejecutivosActivos, horariosDisponibles);
                    // The demo section is hidden first, and then the calendar starts with the JSON
                    // placed directly as the JavaScript argument.
                    getResponseScript().executeJavaScript("w.ocultarDemo();");
                    getResponseScript().executeJavaScript("w.iniciarCalendario("+json+");");
                } else if ("2".equals(getParameter("tipoCita"))) {
                    // For a demo, obtenerHorariosOcupadosDemos gets this empty list as well as the
                    // product id, and the list then goes with the per-executive map to the
                    // three-argument filter.
                    List<LocalDateTime> horariosGeneralesOcupados =
                        new ArrayList<>();
                    Map<Integer, List<LocalDateTime>> horariosOcupados =
                        obtenerHorariosOcupadosDemos(getParameter("IdProductoDemo"),
                                                     prospecto,
                                                     horariosGeneralesOcupados);
                    filtrarHorariosDisponibles(horariosDisponibles,
                                               horariosOcupados,
                                               horariosGeneralesOcupados);
                    json =
                            generarDisponibilidadJSON(ejecutivosActivos, horariosDisponibles);
                    getResponseScript().executeJavaScript("w.mostrarDemo();");
                    getResponseScript().executeJavaScript("w.iniciarCalendario("+json+");");
                } else if ("0".equals(getParameter("tipoCita"))) {
                    //No agendar
                    getResponseScript().executeJavaScript("w.limpiarDatos();");
                    getResponseScript().executeJavaScript("w.ocultarAgenda();");
                    getResponseScript().executeJavaScript("w.desbloquearEjecutivos();");
                }
                // This runs for every tipoCita value that reaches this point, including values
                // other than 0, 1 and 2, which send no other script.
                getResponseScript().executeJavaScript(" w.estilos();");
            }
        } else if ("1".equals(getParameter("agendaValidacion"))) {
            // No data is loaded here. Types 1 and 2 send the same three calls, and any other
            // value, 0 included, clears the data, hides the agenda and calls
            // desbloquearEjecutivos.
            if ("1".equals(getParameter("tipoCita"))) {
                //Agendar cita
                getResponseScript().executeJavaScript("w.limpiarDatos();");
                getResponseScript().executeJavaScript("w.mostrarAgenda();");
                getResponseScript().executeJavaScript("w.bloquearEjecutivos();");
            } else if ("2".equals(getParameter("tipoCita"))) {
                //Demo
                getResponseScript().executeJavaScript("w.limpiarDatos();");
                getResponseScript().executeJavaScript("w.mostrarAgenda();");
                getResponseScript().executeJavaScript("w.bloquearEjecutivos();");
            } else {
                //No agendar
                getResponseScript().executeJavaScript("w.limpiarDatos();");
                getResponseScript().executeJavaScript("w.ocultarAgenda();");
                getResponseScript().executeJavaScript("w.desbloquearEjecutivos();");
            }
        } else if ("1".equals(getParameter("AsignacionNissan"))) {
            System.out.println(getParameter("IdDetalleEncuesta"));
            Prospectos prospectos =
                new Prospectos(getDatasource(getServerPoolName()),
                               getDealerDatabase());
            // No third id parameter is tried here. When neither parameter is valid, idProspecto
            // stays empty and the search filter becomes IdProspecto=''.
            String idProspecto = "";
            if (isValidParameter("IdProspecto")) {
                idProspecto = getParameter("IdProspecto");
            } else if (isValidParameter("IdProspectoSearch")) {
                idProspecto = getParameter("IdProspectoSearch");
            }

            prospectos.search("IdProspecto='" + escapeSqlLiteral(idProspecto) + "'");

            // With PermiteCambiarDistribuidor set to 1, assignment goes ahead for any prospect.
            // Otherwise it goes ahead only when IdCompartido is empty or equals 0000000000
            // ignoring case, and any other value leaves the request with no action.
            if (getParametroDeSistema("ProspectosAsignacion",
                                      "PermiteCambiarDistribuidor").equals("1")) {
                // tipoCita 0 assigns without an appointment and 2 creates a demo for the loaded
                // id. Every other value is treated as an appointment.
                if (getParameter("tipoCita").equals("0")) {
                    //Si no se agenda
                    assignProcessAux(36,
                                     true,
                                     FormPage.TipoAsignacion.SinCita);
                } else if (getParameter("tipoCita").equals("2")) {
                    //Demo
                    generarDemo(idProspecto);
                } else {
                    //Si se agenda 
                    assignProcessAux(FormPage.TipoAsignacion.ConCita);
                }
            } else if ("0000000000".equalsIgnoreCase(prospectos.getValue("IdCompartido")) ||
                       prospectos.isEmpty("IdCompartido")) {
                if (getParameter("tipoCita").equals("0")) {
                    //Si no se agenda
                    assignProcessAux(36,
                                     true,
                                     FormPage.TipoAsignacion.SinCita);
                } else if (getParameter("tipoCita").equals("2")) {
                    //Demo
                    generarDemo(idProspecto);
                } else {
                    //Si se agenda 
                    assignProcessAux(FormPage.TipoAsignacion.ConCita);
                }
            }
        } else { // ------- Proceso de botones Sin Cita y Asignar Ejecutivo: cac
            System.out.println(getParameter("IdDetalleEncuesta"));
            Prospectos prospectos =
                new Prospectos(getDatasource(getServerPoolName()),
                               getDealerDatabase());
            String idProspecto = "";
            if (isValidParameter("IdProspecto")) {
                idProspecto = getParameter("IdProspecto");
            } else if (isValidParameter("IdProspectoSearch")) {
                idProspecto = getParameter("IdProspectoSearch");
            }
            prospectos.search("IdProspecto='" + escapeSqlLiteral(idProspecto) + "'");

            // nuevoFlujoCac is not declared in this class. When it is set and isProspectoNissan
            // accepts the prospect, assignment skips the distributor and IdCompartido checks of
            // the older flow below.
            if (nuevoFlujoCac && isProspectoNissan(prospectos)) {
                //Prospecto valido para poder aplicar el nuevo flujo por cita y boton de asignacion
                if (getParameter("SinCita").equals("1")) {
                    // SinCita is checked before isCotizacion. So SinCita 1 with isCotizacion 1 is
                    // still a SinCita assignment, SinCita 2 only assigns with SinContacto, and
                    // anything unmatched becomes an appointment.
                    assignProcessAux(36,
                                     true,
                                     FormPage.TipoAsignacion.SinCita);
                } else if (getParameter("SinCita").equals("2")) {
                    //Asignar sin contacto
                    onlyAssignProcess(FormPage.TipoAsignacion.SinContacto);
                } else if (getParameter("isCotizacion").equals("1")) {
                    // Si es por cotizacion entonces se asigna el prospecto sin cita
                    assignProcessAux(57,
                                     false,
                                     FormPage.TipoAsignacion.ConCotizacion);
                } else {
                    assignProcessAux(FormPage.TipoAsignacion.ConCita);
                }
            } else {
                //Se usa el flujo anterior               
                if (getParametroDeSistema("ProspectosAsignacion",
                                          "PermiteCambiarDistribuidor").equals("1")) {
                    if (getParameter("SinCita").equals("1")) {
                        assignProcessAux(36,
                                         true,
                                         FormPage.TipoAsignacion.SinCita);
                    } else if (getParameter("SinCita").equals("2")) {
                        //Asignar sin contacto
                        onlyAssignProcess(FormPage.TipoAsignacion.SinContacto);
                    } else if (getParameter("isCotizacion").equals("1")) {
                        // Si es por cotizacion entonces se asigna el prospecto sin cita
                        assignProcessAux(57,
                                         false,
                                         FormPage.TipoAsignacion.ConCotizacion);
                    } else {
                        assignProcessAux(FormPage.TipoAsignacion.ConCita);
                    }
                } else if ("0000000000".equalsIgnoreCase(prospectos.getValue("IdCompartido")) ||
                           prospectos.isEmpty("IdCompartido")) {
                    if (getParameter("SinCita").equals("1")) {
                        assignProcessAux(36,
                                         true,
                                         FormPage.TipoAsignacion.SinCita);
                    } else if (getParameter("SinCita").equals("2")) {
                        //Asignar sin contacto
                        onlyAssignProcess(FormPage.TipoAsignacion.SinContacto);
                    } else if (getParameter("isCotizacion").equals("1")) {
                        // Si es por cotizacion entonces se asigna el prospecto sin cita
                        assignProcessAux(57,
                                         false,
                                         FormPage.TipoAsignacion.ConCotizacion);
                    } else {
                        assignProcessAux(FormPage.TipoAsignacion.ConCita);
                    }
                }
            }
        }
    }

    /**
     * Doubles each backslash and then each single quote so the value fits inside a quoted SQL
     * literal, turning a'b\c into a''b\\c. Null is returned unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
