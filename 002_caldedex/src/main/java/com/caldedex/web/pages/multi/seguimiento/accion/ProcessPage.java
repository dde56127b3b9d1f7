package com.caldedex.web.pages.multi.seguimiento.accion;

import com.caldedex.web.common.SeekopCommonMultiNegocio;

// h1 imports
// end h1 imports


// h2 imports
import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Descartados;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.servlet.http.HttpServletRequestWrapper;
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
            // end h1 actions


            // h2 actions
            case "DE":
                descartarProspecto(getParameter("DescartarOptions"), getParameter("ObservacionesDescarte"));
                break;
            case "RECHAZOREPROGRAMAR":
                rechazarReprogramar();
                break;
            case "REACTIVAR":
                reactivarProspecto();
                break;
            case "DESBLOQPROSPECTO":
                desbloquearProspecto();
                break;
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
    // end h1 methods


    // h2 methods
    /** The prospect of the request (IdProspecto). */
    private Prospectos prospectoSeguimiento() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + getParameter("IdProspecto").replace("\\", "\\\\") + "'");
        return prospecto;
    }

    /** The follow-up of the request (IdSeguimiento, its first 20 characters). */
    private Seguimientos seguimientoAccion() {
        String idSeguimiento = getParameter("IdSeguimiento").length() > 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.search("IdSeguimiento='" + idSeguimiento.replace("\\", "\\\\") + "'");
        return seguimiento;
    }

    private void mensajeSeguimiento(String titulo, String error) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        getResponseScript().addError(error);
        getResponseScript().showMessage();
    }

    /**
     * The prospect discarded for the reason (a brand's TiposDeRechazo of Tipo D): its Descartados row, the status of
     * the discarded (Descartado/IdStatus, else the brand's status of Tipo D), its open follow-ups fulfilled without
     * success with the observations, and the survey that opened the modal classified as a discard.
     */
    private void descartarProspecto(String idMotivo, String observaciones) {
        Prospectos prospecto = prospectoSeguimiento();
        if (prospecto.isEmpty()) {
            mensajeSeguimiento("Seguimientos", "No se encontro el prospecto.");
            return;
        }
        if (idMotivo.isEmpty()) {
            mensajeSeguimiento("Descartar prospecto", "Selecciona el motivo de descarte.");
            return;
        }
        String idProspecto = prospecto.getValue("IdProspecto");
        Descartados descartados = new Descartados(getDatasource(getServerPoolName()), getDealerDatabase());
        descartados.search("IdProspecto='" + idProspecto.replace("'", "''") + "'");
        boolean nuevo = descartados.isEmpty();
        if (nuevo) {
            descartados.addRow();
            descartados.setValue("IdDescartado", idProspecto + getSessionValue("IdDistribuidor"));
            descartados.setValue("IdProspecto", idProspecto);
        }
        descartados.setValue("Fecha", getCurrentSQLDateTime());
        descartados.setValue("IdEvaluacion", idMotivo);
        String idStatus = getParametroDeSistema("Descartado", "IdStatus");
        if (idStatus.isEmpty()) {
            List<String> status = queryFirstRow(getServerPoolName(), "Select IdStatus From " + getBrandDatabase() + ".Status Where Tipo = 'D' And IdMarca = ? Limit 1", getSessionValue("IdMarca"));
            idStatus = status == null || status.get(0) == null ? "" : status.get(0);
        }
        if (!(nuevo ? descartados.insert() : descartados.update())
                || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdModificado = ? Where IdProspecto = ?", idStatus, getSessionValue("IdUsuario"), idProspecto)) {
            mensajeSeguimiento("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set ObservacionesCumplimiento = ? Where IdProspecto = ? And Year(Cumplida) <= 1900", observaciones, idProspecto);
        getUpdateSeguimientos("0");
        if (isValidParameter("IdEncuestaEP")) {
            getCalificarEncuestasProspectos(idProspecto, getParameter("IdEncuestaEP"), true, getParameter("IdSeguimiento"));
        }
        getResponseScript().hideModalDialog();
        if (isValidParameter("notClose")) {
            getActualizarContinerTareas(seguimientoAccion(), prospecto);
        } else {
            request.getSession().setAttribute("ReloadRequestDesktop", "1");
            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
        }
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Seguimientos");
        getResponseScript().addInfo("Prospecto descartado exitosamente");
        getResponseScript().showMessage();
    }

    /**
     * The rejection form's button: as the form's RechazoReprogramar says, the prospect is discarded (DESCARTAR), the
     * follow-up rescheduled (REPROGRAMAR..., the reschedule action RP), or else rejected by the rejection page of
     * prospects, today, with the reason chosen (none chosen is its "0000000000"), back to the follow-ups' desktop; that
     * page writes a follow-up of its own, so the modal's follow-up key is not handed to it (its open follow-ups it closes).
     */
    private void rechazarReprogramar() {
        String accion = getParameter("RechazoReprogramar");
        if ("DESCARTAR".equals(accion)) {
            descartarProspecto(isValidParameter("IdMotivoDeRechazo") ? getParameter("IdMotivoDeRechazo") : getParameter("IdTipoDeRechazo"), getParameter("Observaciones"));
        } else if (accion.startsWith("REPROGRAMAR")) {
            getResponseScript().submit(getURL("multi/seguimiento/accion/process.html?TipoProceso=RP"), false);
        } else {
            java.time.LocalDateTime hoy = java.time.LocalDateTime.now();
            java.util.Map<String, String> valores = new java.util.HashMap<>();
            valores.put("RechazadaYear", String.valueOf(hoy.getYear()));
            valores.put("RechazadaMonth", String.valueOf(hoy.getMonthValue()));
            valores.put("RechazadaDay", String.valueOf(hoy.getDayOfMonth()));
            valores.put("ProgramadaHoraHour", String.valueOf(hoy.getHour()));
            valores.put("ProgramadaHoraMinute", String.valueOf(hoy.getMinute()));
            valores.put("TipoRechazo", "0");
            valores.put("IdTipoDeRechazo", "0000000000");
            valores.put("UrlReturn", isValidParameter("UrlReturnS") ? "" : "D");
            HttpServletRequestWrapper rechazo = new HttpServletRequestWrapper(request) {
                @Override
                public String getParameter(String name) {
                    String value = "IdSeguimiento".equals(name) ? null : super.getParameter(name);
                    return (value == null || value.isEmpty()) && valores.containsKey(name) ? valores.get(name) : value;
                }
            };
            setResponseScript(new RechazoProcessPage(rechazo, response).getResponseScript());
        }
    }

    /**
     * A rejected, discarded or sold prospect reactivated: the reactivation follow-up (activity of Uso 61) scheduled at
     * the form's date (not in the past) with its observations in the prospect's last process, and the prospect and the
     * process take that activity's status (else Status/Inicial).
     */
    private void reactivarProspecto() {
        Prospectos prospecto = prospectoSeguimiento();
        String programada = getParameterDateTime("Programada");
        if (prospecto.isEmpty()) {
            mensajeSeguimiento("Seguimientos", "No se encontro el prospecto.");
            return;
        }
        try {
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            formato.setLenient(false);
            if (!getValidacionNuevo(formato.parse(getFechaProgramada(true)), formato.parse(programada))) {
                mensajeSeguimiento("Seguimientos", "No se puede generar actividades con horas/dias anteriores.");
                return;
            }
        } catch (ParseException e) {
            mensajeSeguimiento("Seguimientos", "La fecha: " + programada + " es invalida, favor de verificar.");
            return;
        }
        TipoActividadDetalle actividad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        actividad.search(" Uso = '61' " + getMarcaProspecto());
        String idStatus = actividad.isEmpty() || actividad.isEmpty("IdStatus") ? getParametroDeSistema("Status", "Inicial") : actividad.getValue("IdStatus");
        String idSubStatus = actividad.isEmpty() ? "" : actividad.getValue("IdSubstatus");
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Registro Desc Limit 1",
                prospecto.getValue("IdProspecto"));
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        for (String columna : new String[] {"IdProspecto", "IdPropietario", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdFuente", "IdSubcampana", "IdAuto", "Modelo", "IdProducto", "IdColor"}) {
            seguimiento.setValue(columna, prospecto.getValue(columna));
        }
        seguimiento.setValue("IdProceso", proceso == null || proceso.get(0) == null ? "" : proceso.get(0));
        seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdStatus", idStatus);
        seguimiento.setValue("IdSubStatus", idSubStatus);
        seguimiento.setValue("IdTipoActividad", actividad.isEmpty() ? getParametroDeSistema("Prospectos", "TipoActividad") : actividad.getValue("IdTipoActividad"));
        seguimiento.setValue("IdTipoActividadDetalle", actividad.isEmpty() ? getParametroDeSistema("Prospectos", "TipoActividadDetalle") : actividad.getValue("IdTipoActividadDetalle"));
        seguimiento.setValue("IdTipoNegocio", getSessionValue("IdTipoNegocio").isEmpty() ? getParametroDeSistema("TipoNegocio", "Venta") : getSessionValue("IdTipoNegocio"));
        seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
        seguimiento.setValue("Observaciones", getParameter("Observaciones"));
        seguimiento.setValue("Programada", programada);
        seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
        initSeguimientosAviso(seguimiento, programada);
        seguimiento.initColumn(CommonConstants.TransactionType.Insert, seguimiento, seguimiento.getColumn("IdSeguimiento"));
        if (!seguimiento.insert(false) || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubStatus = ?, IdModificado = ? Where IdProspecto = ?",
                idStatus, idSubStatus, getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"))) {
            mensajeSeguimiento("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdStatus = ? Where IdProceso = ?", idStatus, seguimiento.getValue("IdProceso"));
        insertBitacoraSubstatus(idStatus, idSubStatus);
        request.getSession().setAttribute("ReloadRequestDesktop", "1");
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();
    }

    /** The blocked prospect unlocked (Bloqueado 0), logged in BitacoraDesbloqueo with the observations; the prospect's summary is shown. */
    private void desbloquearProspecto() {
        Prospectos prospecto = prospectoSeguimiento();
        if (prospecto.isEmpty() || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set Bloqueado = 0, IdModificado = ? Where IdProspecto = ?",
                getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"))) {
            mensajeSeguimiento("Proceso", "Error al procesar la peticion.");
            return;
        }
        executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".BitacoraDesbloqueo (IdUsuario, IdProspecto, Observaciones, Fecha) Values (?, ?, ?, Now())",
                getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"), getParameter("Observaciones"));
        getResponseScript().hideModalDialog();
        getResponseScript().navigateTo(getURL("summary/index.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn")), false);
    }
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
