package com.caldedex.web.pages.multi.seguimiento.accion;

import com.caldedex.web.common.SeekopCommonMultiNegocio;

// h1 imports
// end h1 imports


// h2 imports
// end h2 imports


// h3 imports
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.aire.common.utilities.CommonConstants;
import java.util.List;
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
            // end h2 actions


            // h3 actions
            case "TCO":
            case "TCR":
            case "TAF":
                guardarTramite(false);
                break;
            case "ASC":
            case "NASC":
                guardarTramite(true);
                break;
            case "FP":
                confirmarFormaDePago();
                break;
            case "CV":
                confirmarVehiculo();
                break;
            case "CSSEA":
                getResponseScript().setStyleTo("FechaAdjudicacionContainer", "display", "1".equals(getParameter("StatusEntrega")) ? "" : "none");
                break;
            case "ASSEA":
                guardarStatusEntregaDeAuto();
                break;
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
    // end h2 methods


    // h3 methods
    /**
     * The paperwork of the follow-up (request IdSeguimiento): its data (down payment, term, kind of credit, plan,
     * deposit) saved, the follow-up fulfilled and the chosen activity (IdTipoActividadDetalle) scheduled. With
     * validarUso the activity must be one of the form's (the wUsos condition on its TipoActividadDetalle).
     */
    private void guardarTramite(boolean validarUso) {
        Prospectos prospecto = tramiteProspecto();
        Seguimientos seguimiento = tramiteSeguimiento();
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        String wUsos = String.valueOf(getParameter("wUsos"));
        List<String> actividad = !isValidParameter("IdTipoActividadDetalle") || validarUso && !wUsos.matches("[A-Za-z0-9_.=<>(), ]+") ? null
                : queryFirstRow(dataBaseConfiguration("pool", false), "Select a.IdTipoActividad, a.IdStatus, a.IdSubstatus From " + dataBaseConfiguration("baseDeDatos", true)
                        + ".TipoActividadDetalle a Where a.IdTipoActividadDetalle = ?" + (validarUso ? " And (" + wUsos + ")" : ""), getParameter("IdTipoActividadDetalle"));
        if (validarUso && actividad == null) {
            tramiteMensaje("Selecciona el seguimiento a programar.");
            return;
        }
        String idSeguimiento = seguimiento.getValue("IdSeguimiento");
        if (isValidParameter("Enganche") || isValidParameter("Apartado") || isValidParameter("Plazo") || isValidParameter("TipoCredito") || isValidParameter("IdPlan")) {
            executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosTramitesDetalles Where IdSeguimiento = ?", idSeguimiento);
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosTramitesDetalles (IdSeguimiento, Enganche, IdPlan, Plazo, TipoDeCredito) Values (?, ?, ?, ?, ?)",
                    idSeguimiento, isValidParameter("Enganche") ? getParameter("Enganche") : String.valueOf(getParameter("Apartado")), String.valueOf(getParameter("IdPlan")),
                    String.valueOf(getParameter("Plazo")), String.valueOf(getParameter("TipoCredito")));
        }
        guardarApartado(prospecto.getValue("IdProspecto"));
        if (isValidParameter("DepositoRecibido")) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set Deposito = ? Where IdProceso = ?", getParameter("DepositoRecibido"), seguimiento.getValue("IdProceso"));
        }
        cumplirSeguimientoTramite(idSeguimiento, "");
        if (actividad != null) {
            String programada = !getParameterDate("Fecha").isEmpty() ? getFechaProgramada() : getParameterDate("Programada").isEmpty() ? getCurrentSQLDateTime() : getParameterDateTime("Programada");
            Seguimientos nuevo = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            nuevo.addRow();
            for (String columna : new String[] {"IdProceso", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdFuente", "IdSubcampana", "IdAuto", "Modelo", "IdProducto", "IdColor", "IdTipoNegocio", "Contacto"}) {
                nuevo.setValue(columna, seguimiento.getValue(columna));
            }
            nuevo.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
            nuevo.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
            nuevo.setValue("IdCreado", getSessionValue("IdUsuario"));
            nuevo.setValue("IdModificado", getSessionValue("IdUsuario"));
            nuevo.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
            nuevo.setValue("IdTipoActividad", actividad.get(0));
            nuevo.setValue("IdStatus", actividad.get(1) == null || actividad.get(1).isEmpty() ? prospecto.getValue("IdStatus") : actividad.get(1));
            nuevo.setValue("IdSubstatus", actividad.get(2) == null ? "" : actividad.get(2));
            nuevo.setValue("Observaciones", isValidParameter("Observaciones") ? getParameter("Observaciones") : "");
            nuevo.setValue("Programada", programada);
            nuevo.setValue("Cumplida", "1900-01-01 00:00:00");
            initSeguimientosAviso(nuevo, programada);
            nuevo.initColumn(CommonConstants.TransactionType.Insert, nuevo, nuevo.getColumn("IdSeguimiento"));
            if (!nuevo.insert(false)) {
                tramiteMensaje("Error al procesar la peticion.");
                return;
            }
            if (actividad.get(1) != null && !actividad.get(1).isEmpty()) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubStatus = ? Where IdProspecto = ?",
                        actividad.get(1), actividad.get(2) == null ? "" : actividad.get(2), prospecto.getValue("IdProspecto"));
            }
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }

    /** The payment method (IdTipoDeCompra) of the prospect and the amount set apart for the purchase (Apartado). */
    private void confirmarFormaDePago() {
        Prospectos prospecto = tramiteProspecto();
        if (!isValidParameter("IdTipoDeCompra")) {
            tramiteMensaje("Selecciona la forma de pago.");
            return;
        }
        if (prospecto.isEmpty() || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdTipoDeCompra = ? Where IdProspecto = ?",
                getParameter("IdTipoDeCompra"), prospecto.getValue("IdProspecto"))) {
            tramiteMensaje("Error al procesar la peticion.");
            return;
        }
        guardarApartado(prospecto.getValue("IdProspecto"));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(tramiteSeguimiento(), prospecto);
    }

    /**
     * The car of interest confirmed: the unit assigned from the inventory (VIN of the modal's opening) goes into the
     * follow-up's purchase process, and the follow-up is fulfilled.
     */
    private void confirmarVehiculo() {
        Prospectos prospecto = tramiteProspecto();
        Seguimientos seguimiento = tramiteSeguimiento();
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        if (isValidParameter("VIN") && !seguimiento.getValue("IdProceso").isEmpty()) {
            if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosProcesosDeCompra Where IdProceso = ?", seguimiento.getValue("IdProceso")) == 0) {
                executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosProcesosDeCompra (IdProceso, Vin) Values (?, ?)", seguimiento.getValue("IdProceso"), getParameter("VIN"));
            } else {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set Vin = ? Where IdProceso = ?", getParameter("VIN"), seguimiento.getValue("IdProceso"));
            }
        }
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Vehiculo confirmado" + (isValidParameter("VIN") ? ": " + getParameter("VIN") : ""));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }

    /** The outcome of the delivery of the car (StatusEntrega, with its award date) fulfils the follow-up. */
    private void guardarStatusEntregaDeAuto() {
        String[] status = {"Se adjudico el auto", "Se subasto el auto", "Se rechazo el credito", "Credito abierto"};
        int opcion = getParameterInteger("StatusEntrega");
        Seguimientos seguimiento = tramiteSeguimiento();
        if (opcion < 1 || opcion > status.length) {
            tramiteMensaje("Selecciona el status de entrega del auto.");
            return;
        }
        if (seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), status[opcion - 1] + (opcion == 1 ? " " + getParameterDate("FechaAdjudicacion") : ""));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, tramiteProspecto());
    }

    /** The amount set apart (Apartado) in the prospect's additional data, when the form sends it. */
    private void guardarApartado(String idProspecto) {
        if (!isValidParameter("Apartado")) {
            return;
        }
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDatosAdicionales (IdProspecto, Apartado) Values (?, ?)", idProspecto, getParameter("Apartado"));
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDatosAdicionales Set Apartado = ? Where IdProspecto = ?", getParameter("Apartado"), idProspecto);
        }
    }

    /** The follow-up fulfilled now, successfully, with the observations given. */
    private void cumplirSeguimientoTramite(String idSeguimiento, String observaciones) {
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = 1, IdModificado = ?, ObservacionesCumplimiento = ? Where IdSeguimiento = ? And Year(Cumplida) <= 1900",
                getSessionValue("IdUsuario"), observaciones, idSeguimiento);
    }

    private Prospectos tramiteProspecto() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.addRow();
        prospecto.setValue("IdProspecto", String.valueOf(getParameter("IdProspecto")));
        prospecto.search();
        return prospecto;
    }

    private Seguimientos tramiteSeguimiento() {
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        seguimiento.setValue("IdSeguimiento", String.valueOf(getParameter("IdSeguimiento")));
        seguimiento.search();
        return seguimiento;
    }

    private void tramiteMensaje(String mensaje) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Seguimientos");
        getResponseScript().addError(mensaje);
        getResponseScript().showMessage();
    }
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
