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
import com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
            case "CONFIRMACIONRECHAZO":
                confirmarRechazo();
                break;
            case "VALIDREACPROS":
            case "REACTPROS":
                recalificarProspecto("REACTPROS".equals(getParameter("TipoProceso")));
                break;
            case "RCDD":
                guardarDatosDepositante();
                break;
            case "SAVEWABDC":
                guardarConfiguracionWhatsApp();
                break;
            case "TOTALDAYS":
                guardarRolDeGuardia();
                break;
            case "CHANCEPRIMER":
                cambiarPrimerContacto();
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
            LocalDateTime hoy = LocalDateTime.now();
            Map<String, String> valores = new HashMap<>();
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
        if (!programarSeguimiento(prospecto, actividadSeguimiento(" Uso = '61' "), programada, getParameter("Observaciones"), prospecto.getValue("IdPropietario"))) {
            mensajeSeguimiento("Seguimientos", "Error al procesar la peticion.");
            return;
        }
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

    /** The brand's activity (TipoActividadDetalle) of the condition, of the prospect's brand. */
    private TipoActividadDetalle actividadSeguimiento(String condicion) {
        TipoActividadDetalle actividad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        actividad.search(condicion + getMarcaProspecto());
        return actividad;
    }

    /**
     * The prospect's open follow-up of the activity at the date, owned by the executive, in the prospect's last process;
     * the activity's status (else Status/Inicial) goes to the prospect and that process. False when it is not saved.
     */
    private boolean programarSeguimiento(Prospectos prospecto, TipoActividadDetalle actividad, String programada, String observaciones, String idPropietario) {
        String idStatus = actividad.isEmpty() || actividad.isEmpty("IdStatus") ? getParametroDeSistema("Status", "Inicial") : actividad.getValue("IdStatus");
        String idSubStatus = actividad.isEmpty() ? "" : actividad.getValue("IdSubstatus");
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Registro Desc Limit 1",
                prospecto.getValue("IdProspecto"));
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        for (String columna : new String[] {"IdProspecto", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdFuente", "IdSubcampana", "IdAuto", "Modelo", "IdProducto", "IdColor"}) {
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
        seguimiento.setValue("IdPropietario", idPropietario);
        seguimiento.setValue("Observaciones", observaciones);
        seguimiento.setValue("Programada", programada);
        seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
        initSeguimientosAviso(seguimiento, programada);
        seguimiento.initColumn(CommonConstants.TransactionType.Insert, seguimiento, seguimiento.getColumn("IdSeguimiento"));
        if (!seguimiento.insert(false) || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubStatus = ?, IdModificado = ? Where IdProspecto = ?",
                idStatus, idSubStatus, getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"))) {
            return false;
        }
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdStatus = ? Where IdProceso = ?", idStatus, seguimiento.getValue("IdProceso"));
        insertBitacoraSubstatus(idStatus, idSubStatus);
        return true;
    }
    /**
     * The rejection reviewed (ConfirmacionDeRechazo, kept in the prospect's additional data): 1 confirmed; 2 its reason
     * and type requalified (the fields that option 2 shows); 3 and 4 a reactivation follow-up (activity of Uso 61)
     * scheduled now, with 3 the prospect reassigned (to the executive sent, else to the user who reviews it). The
     * follow-up that asked for the review is fulfilled.
     */
    private void confirmarRechazo() {
        Prospectos prospecto = prospectoSeguimiento();
        String opcion = getParameter("ConfirmacionDeRechazo");
        if (prospecto.isEmpty() || !opcion.matches("[1-4]")) {
            mensajeSeguimiento("Confirmacion", "Selecciona una opcion.");
            return;
        }
        if ("2".equals(opcion) && (!isValidParameter("IdMotivoDeRechazo") || !isValidParameter("IdTipoDeRechazo"))) {
            mensajeSeguimiento("Confirmacion", "Selecciona el motivo y el tipo de rechazo.");
            return;
        }
        String idProspecto = prospecto.getValue("IdProspecto");
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDatosAdicionales (IdProspecto, ConfirmacionDeRechazo) Values (?, ?)", idProspecto, opcion);
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDatosAdicionales Set ConfirmacionDeRechazo = ? Where IdProspecto = ?", opcion, idProspecto);
        }
        if ("2".equals(opcion)) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Rechazos Set IdMotivoDeRechazo = ?, IdTipoDeRechazo = ?, IdModificado = ?, Modificado = Now() Where IdRechazo = ?",
                    getParameter("IdMotivoDeRechazo"), getParameter("IdTipoDeRechazo"), getSessionValue("IdUsuario"), getParameter("IdRechazo"));
        } else if (!"1".equals(opcion)) {
            String idPropietario = !"3".equals(opcion) ? prospecto.getValue("IdPropietario") : isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario");
            if ("3".equals(opcion)) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdPropietario = ? Where IdProspecto = ?", idPropietario, idProspecto);
            }
            if (!programarSeguimiento(prospecto, actividadSeguimiento(" Uso = '61' "), getFechaProgramada(true), "Llamada de presentacion por reactivacion", idPropietario)) {
                mensajeSeguimiento("Confirmacion", "Error al procesar la peticion.");
                return;
            }
        }
        String idSeguimiento = isValidParameter("IdSeguimientoCumplimiento") ? getParameter("IdSeguimientoCumplimiento") : getParameter("IdSeguimiento");
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = 1, IdModificado = ? Where IdSeguimiento = ? And Year(Cumplida) <= 1900",
                getSessionValue("IdUsuario"), idSeguimiento);
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimientoAccion(), prospecto);
    }

    /**
     * The prospect's qualification (IdStatus, required) and, when the form shows it, its car of interest saved on the
     * prospect and its last process; to reactivate it, the follow-up of the activity chosen (IdTipoActividadDetalle) is
     * scheduled now.
     */
    private void recalificarProspecto(boolean reactivar) {
        Prospectos prospecto = prospectoSeguimiento();
        if (prospecto.isEmpty() || !isValidParameter("IdStatus")) {
            mensajeSeguimiento("Seguimientos", "Selecciona la calificacion del prospecto.");
            return;
        }
        String idProspecto = prospecto.getValue("IdProspecto");
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdModificado = ? Where IdProspecto = ?", getParameter("IdStatus"), getSessionValue("IdUsuario"), idProspecto);
        for (String columna : new String[] {"IdAuto", "Modelo", "IdProducto", "IdColor"}) {
            if (isValidParameter(columna)) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set " + columna + " = ? Where IdProspecto = ?", getParameter(columna), idProspecto);
            }
        }
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdStatus = ? Where IdProspecto = ? Order By Registro Desc Limit 1", getParameter("IdStatus"), idProspecto);
        insertBitacoraSubstatus(getParameter("IdStatus"), "");
        if (reactivar && !programarSeguimiento(prospectoSeguimiento(), actividadSeguimiento(" IdTipoActividadDetalle = '" + getParameter("IdTipoActividadDetalle").replace("\\", "\\\\") + "' "),
                getFechaProgramada(true), getParameter("Observaciones"), prospecto.getValue("IdPropietario"))) {
            mensajeSeguimiento("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimientoAccion(), prospecto);
    }

    /** The depositor's data (name, amount, kind and date of the deposit) of the follow-up's purchase process. */
    private void guardarDatosDepositante() {
        Prospectos prospecto = prospectoSeguimiento();
        Seguimientos seguimiento = seguimientoAccion();
        String idProceso = seguimiento.getValue("IdProceso");
        if (seguimiento.isEmpty() || idProceso.isEmpty()) {
            mensajeSeguimiento("Seguimientos", "No se encontro el proceso de compra del seguimiento.");
            return;
        }
        Object[] valores = {getParameter("NombreBeneficiario"), getParameterDouble("Deposito"), getParameter("TipoDeposito"), getParameterDate("FechaDeposito").isEmpty() ? null : getParameterDate("FechaDeposito"), idProceso};
        boolean nuevo = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosProcesosDeCompra Where IdProceso = ?", idProceso) == 0;
        if (!executeSentence(getServerPoolName(), nuevo ? "Insert Into " + getDealerDatabase() + ".ProspectosProcesosDeCompra (NombreBeneficiario, Deposito, TipoDeposito, FechaDeposito, IdProceso) Values (?, ?, ?, ?, ?)"
                : "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set NombreBeneficiario = ?, Deposito = ?, TipoDeposito = ?, FechaDeposito = ? Where IdProceso = ?", valores)) {
            mensajeSeguimiento("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }
    /** The dealer's WhatsApp settings of the modal (IdDistribuidor, else the session's dealer) saved; back to the dealer's data. */
    private void guardarConfiguracionWhatsApp() {
        if (!isValidParameter("Telefono")) {
            mensajeSeguimiento("Configuracion WhatsApp", "Captura el telefono de WhatsApp.");
            return;
        }
        DistribuidoresWhatsappTelefonos telefonos = new DistribuidoresWhatsappTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        telefonos.search("IdDistribuidor='" + (isValidParameter("IdDistribuidor") ? getParameter("IdDistribuidor") : getSessionValue("IdBaseDeDatos")).replace("\\", "\\\\") + "'");
        if (!getUpdateInsertDistribuidoresWhatsappTelefonos(telefonos)) {
            mensajeSeguimiento("Configuracion WhatsApp", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().navigateTo(getURL("datos/distribuidor/index.html"), false);
    }

    /**
     * The guard roster of the executive (IdEjecutivo) for the current month as its day boxes (IdEjecutivo + day) stand:
     * a checked day has its RolAsignacion row, an unchecked one none; his count of days (label Dias + IdEjecutivo) is redrawn.
     */
    private void guardarRolDeGuardia() {
        String idEjecutivo = getParameter("IdEjecutivo");
        YearMonth mes = YearMonth.of(getCurrentYear(), getCurrentMonth());
        for (int dia = 1; dia <= mes.lengthOfMonth(); dia++) {
            String fecha = mes.atDay(dia) + " 00:00:00";
            boolean asignado = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".RolAsignacion Where IdEjecutivo = ? And Fecha = ?", idEjecutivo, fecha) > 0;
            if (isValidParameter(idEjecutivo + dia) && !asignado) {
                executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".RolAsignacion (IdEjecutivo, Fecha, IdCreado) Values (?, ?, ?)", idEjecutivo, fecha, getSessionValue("IdUsuario"));
            } else if (!isValidParameter(idEjecutivo + dia) && asignado) {
                executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".RolAsignacion Where IdEjecutivo = ? And Fecha = ?", idEjecutivo, fecha);
            }
        }
        getResponseScript().setControlValue("Dias" + idEjecutivo, String.valueOf(queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".RolAsignacion Where IdEjecutivo = ?", idEjecutivo)));
    }

    /** The reception's first contact changed: the form's activity, status, substatus and use become those of the activity of the use sent (Uso). */
    private void cambiarPrimerContacto() {
        TipoActividadDetalle actividad = actividadSeguimiento(" Uso = '" + getParameterInteger("Uso") + "' ");
        for (String campo : new String[] {"IdTipoActividadDetalle", "IdStatus", "IdSubstatus", "Uso"}) {
            getResponseScript().setControlValue(campo, actividad.getValue(campo));
        }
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
