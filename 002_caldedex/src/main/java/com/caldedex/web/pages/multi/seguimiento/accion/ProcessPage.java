package com.caldedex.web.pages.multi.seguimiento.accion;

import com.caldedex.web.common.SeekopCommonMultiNegocio;

// h1 imports
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraReprogramaciones;
import java.util.List;
// end h1 imports


// h2 imports
// end h2 imports


// h3 imports
// end h3 imports


// h4 imports
// end h4 imports


// h5 imports
// end h5 imports


// h6 imports
// end h6 imports


// h7 imports
// end h7 imports


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The actions that the follow-up modal and the forms beside it post here, one for each TipoProceso. */
public class ProcessPage extends SeekopCommonMultiNegocio {

    public ProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        switch (String.valueOf(getParameter("TipoProceso"))) {

            // h1 actions
            case "RP":
                reprogramarSeguimiento();
                break;
            case "NS":
                nuevoSeguimiento();
                break;
            case "NAVIREP":
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=RP&IdSeguimiento=" + getParameter("IdSeguimientoCita") + "&IdProspecto=" + getParameter("IdProspecto")
                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&ModalResumen=" + getParameter("ModalResumen")), false);
                break;
            case "CHANGEMODAL":
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=CITASERVICIO&ButtonRepro=1&IdCita=" + getParameter("IdCita") + "&IdCitaMiddleware=" + getParameter("IdCitaMiddleware")
                        + "&IdSeguimientoCita=" + getParameter("IdSeguimientoCita") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&isCita=" + getParameter("isCita")
                        + "&notClose=" + getParameter("notClose") + "&PantallaWhats=" + getParameter("PantallaWhats")), false);
                break;
            case "HIDEMODALNS":
                getResponseScript().navigateTo(getURL("R".equals(getParameter("Accion")) ? "multi/seguimiento/modal.html?Tipo=C&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                        : "multi/seguimiento/nuevo/seguimiento.html?IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento")), false);
                break;
            case "SOLASBM":
                solicitarAsistencia();
                break;
            case "CONCITA":
            case "CACITA":
            case "CANCELACTIVITY":
            case "COMMENTACTIVITY":
                cambiarSeguimiento(getParameter("TipoProceso"));
                break;
            // end h1 actions


            // h2 actions
            // end h2 actions


            // h3 actions
            // end h3 actions


            // h4 actions
            // end h4 actions


            // h5 actions
            // end h5 actions


            // h6 actions
            // end h6 actions


            // h7 actions
            // end h7 actions


            default:
                break;
        }
    }

    // h1 methods
    /** The follow-up of the request: the appointment (IdSeguimientoCita) when one is named, else IdSeguimiento, cut to 20 characters as the modal cuts it. */
    private Seguimientos seguimientoProgramado(boolean cita) {
        String id = cita && isValidParameter("IdSeguimientoCita") ? getParameter("IdSeguimientoCita") : getParameter("IdSeguimiento");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.search(" IdSeguimiento='" + (id.length() >= 20 ? id.substring(0, 20) : id).replace("\\", "\\\\").replace("'", "''") + "' ");
        return seguimiento;
    }

    /** The date and time that the form sends (Programada) when it is valid and not past; else the refusal is shown and null is returned. */
    private String programadaNueva(String titulo) {
        String fecha = getParameterDateTime("Programada");
        String error = null;
        if (!isFechaValidNuevo(fecha)) {
            error = "La fecha: " + fecha + " es invalida, favor de verificar.";
        } else if (fecha.substring(0, 16).compareTo(getFechaProgramada(true).substring(0, 16)) < 0) {
            error = "No se puede generar actividades con horas/dias anteriores.";
        }
        if (error != null) {
            errorProgramacion(titulo, error);
            return null;
        }
        return fecha;
    }

    private void errorProgramacion(String titulo, String error) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        getResponseScript().addError(error);
        getResponseScript().showMessage();
    }

    /** After a save: the page that opened the modal (or the desktop page) is reloaded and the modal closes, unless the screen keeps it (notClose). */
    private void cerrarProgramacion() {
        getResponseScript().reloadRequestDesktopParentPage();
        if (!isValidParameter("notClose")) {
            getResponseScript().closeRequestDesktopPage();
        }
    }

    /** RP: the follow-up takes the new date and time and the comment written (an empty one keeps its own); each rescheduling counts and is logged (BitacoraReprogramaciones, the modal's history of attempts). */
    private void reprogramarSeguimiento() {
        Seguimientos seguimiento = seguimientoProgramado(true);
        String fecha = seguimiento.isEmpty() ? null : programadaNueva("Seguimientos");
        if (seguimiento.isEmpty()) {
            errorProgramacion("Seguimientos", "No se puede reprogramar el seguimiento.");
        } else if (fecha != null) {
            seguimiento.setValue("Programada", fecha);
            if (isValidParameter("Observaciones")) {
                seguimiento.setValue("Observaciones", getParameter("Observaciones"));
            }
            seguimiento.setValue("Reprogramaciones", seguimiento.getInt("Reprogramaciones") + 1);
            seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
            seguimiento.setValue("Modificado", getFechaProgramada(true));
            seguimiento.setValue("Sincronizado", 0);
            if (seguimiento.update()) {
                BitacoraReprogramaciones bitacora = new BitacoraReprogramaciones(getDatasource(getServerPoolName()), getDealerDatabase());
                bitacora.addRow();
                bitacora.setValue("IdSeguimiento", seguimiento.getValue("IdSeguimiento"));
                bitacora.setValue("Observaciones", getParameter("Observaciones"));
                bitacora.setValue("IdModificado", getSessionValue("IdUsuario"));
                bitacora.setValue("Modificado", getFechaProgramada(true));
                bitacora.insert();
                if (isValidParameter("IdSeguimientoCita")) {
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=IC&IdProspecto=" + seguimiento.getValue("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&isCita=" + getParameter("isCita")), false);
                } else {
                    cerrarProgramacion();
                }
            } else {
                errorProgramacion("Seguimientos", "No se puede reprogramar el seguimiento.");
            }
        }
    }

    /**
     * NS: a new open follow-up of the prospect, of the activity chosen, at the date and time given, with the comment; the
     * prospect takes the follow-up's status.
     */
    private void nuevoSeguimiento() {
        String fecha;
        List<String> prospecto = prospectoProgramado();
        List<String> actividad = actividadProgramada();
        if (prospecto == null || actividad == null) {
            errorProgramacion("Nuevo Seguimiento", prospecto == null ? "Error al procesar la peticion." : "Debe seleccionar una actividad.");
        } else if ((fecha = programadaNueva("Nuevo Seguimiento")) != null) {
            Seguimientos seguimiento = insertarSeguimiento(prospecto, actividad, fecha);
            if (seguimiento == null) {
                errorProgramacion("Nuevo Seguimiento", "Error al procesar la peticion.");
                return;
            }
            if (!seguimiento.isEmpty("IdStatus")) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubstatus = ?, Inactivo = 0 Where IdProspecto = ?",
                        seguimiento.getValue("IdStatus"), seguimiento.getValue("IdSubstatus"), prospecto.get(0));
            }
            cerrarProgramacion();
        }
    }

    private List<String> prospectoProgramado() {
        return queryFirstRow(getServerPoolName(), "Select IdProspecto, IdPropietario, IdFuente, IdSubcampana, IdTipoDeVenta, IdTipoDeCompra, IdTipoDeCierre, IdAuto, Modelo, IdProducto, IdColor From "
                + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", getParameter("IdProspecto"));
    }

    private List<String> actividadProgramada() {
        return queryFirstRow(getServerPoolName(), "Select IdTipoActividad, IdStatus, IdSubstatus From " + dataBaseConfiguration("marca", true)
                + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?", getParameter("IdTipoActividadDetalle"));
    }

    /**
     * Inserts the open follow-up of the activity (its type; the status and substatus that the request sends, else the
     * activity's) with the prospect's data, in its active process, and the comment; null when it fails.
     */
    private Seguimientos insertarSeguimiento(List<String> prospecto, List<String> actividad, String fecha) {
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso, IdTipoNegocio From " + getDealerDatabase()
                + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Activo Desc, Registro Desc Limit 1", prospecto.get(0));
        // the modal's form sends the comment it was opened with before its own text area: the last one is what the user wrote
        String[] observaciones = getParameterValues("Observaciones");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        String[] columnas = {"IdProspecto", "IdPropietario", "IdFuente", "IdSubcampana", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdAuto", "Modelo", "IdProducto", "IdColor"};
        for (int i = 0; i < columnas.length; i++) {
            seguimiento.setValue(columnas[i], prospecto.get(i));
        }
        seguimiento.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
        seguimiento.setValue("IdTipoActividad", actividad.get(0));
        seguimiento.setValue("IdStatus", isValidParameter("IdStatus") ? getParameter("IdStatus") : actividad.get(1));
        seguimiento.setValue("IdSubstatus", isValidParameter("IdSubstatus") ? getParameter("IdSubstatus") : actividad.get(2));
        seguimiento.setValue("IdProceso", proceso == null ? "" : proceso.get(0));
        seguimiento.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") || proceso == null ? getParameter("IdTipoNegocio") : proceso.get(1));
        seguimiento.setValue("Programada", fecha);
        seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
        seguimiento.setValue("Observaciones", observaciones == null ? "" : observaciones[observaciones.length - 1].replace("'", ""));
        seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimiento.setValue("Registro", getFechaProgramada(true));
        seguimiento.setValue("Sincronizado", 0);
        return seguimiento.insert() ? seguimiento : null;
    }

    /**
     * SOLASBM, the answer to the request for assistance that checking the follow-up's assistance objective asks: accepted
     * (Proceso ACEPT), the assistance activity (the one the objective names) is scheduled now with the comment and the
     * follow-up's assistance objectives (component C081) are fulfilled; either way the follow-up's activities are shown again.
     */
    private void solicitarAsistencia() {
        Seguimientos seguimiento = seguimientoProgramado(false);
        List<String> prospecto = prospectoProgramado();
        List<String> actividad = actividadProgramada();
        if ("ACEPT".equals(getParameter("Proceso"))) {
            if (seguimiento.isEmpty() || prospecto == null || actividad == null || insertarSeguimiento(prospecto, actividad, getFechaProgramada(true)) == null) {
                errorProgramacion("Solicitar Asistencia", "Error al procesar la peticion.");
                return;
            }
            getCumplirTareas(seguimiento, "C081");
        }
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search(" IdProspecto='" + getParameter("IdProspecto").replace("\\", "\\\\") + "' ");
        getActualizarContinerTareas(seguimiento, prospectos);
    }

    /**
     * The follow-up's own changes: CONCITA confirms the appointment (Confirmada, by whom), CACITA cancels it and
     * CANCELACTIVITY the activity (closed now, not successful, with the reason), COMMENTACTIVITY adds the comment to its
     * observations.
     */
    private void cambiarSeguimiento(String tipo) {
        Seguimientos seguimiento = seguimientoProgramado(!"CANCELACTIVITY".equals(tipo) && !"COMMENTACTIVITY".equals(tipo));
        String texto = "CACITA".equals(tipo) ? getParameter("ObservacionesDescarte") : "CANCELACTIVITY".equals(tipo) ? getParameter("ObservacionesCancelacion") : getParameter("Comentarios");
        if (seguimiento.isEmpty() || (!"CONCITA".equals(tipo) && texto.trim().isEmpty())) {
            errorProgramacion("Seguimientos", seguimiento.isEmpty() ? "Error al procesar la peticion." : "Las observaciones son un dato requerido.");
            return;
        }
        if ("CONCITA".equals(tipo)) {
            seguimiento.setValue("Confirmada", 1);
            seguimiento.setValue("IdConfirmada", getSessionValue("IdUsuario"));
        } else if ("COMMENTACTIVITY".equals(tipo)) {
            seguimiento.setValue("Observaciones", (seguimiento.getValue("Observaciones") + " " + texto).trim());
        } else {
            seguimiento.setValue("Cumplida", getFechaProgramada(true));
            seguimiento.setValue("Exitosa", 0);
            seguimiento.setValue("Confirmada", 0);
            seguimiento.setValue("IdCumplido", getSessionValue("IdUsuario"));
            seguimiento.setValue("ObservacionesCumplimiento", texto);
        }
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimiento.setValue("Modificado", getFechaProgramada(true));
        seguimiento.setValue("Sincronizado", 0);
        if (!seguimiento.update()) {
            errorProgramacion("Seguimientos", "Error al procesar la peticion.");
        } else {
            cerrarProgramacion();
        }
    }
    // end h1 methods


    // h2 methods
    // end h2 methods


    // h3 methods
    // end h3 methods


    // h4 methods
    // end h4 methods


    // h5 methods
    // end h5 methods


    // h6 methods
    // end h6 methods


    // h7 methods
    // end h7 methods

}
