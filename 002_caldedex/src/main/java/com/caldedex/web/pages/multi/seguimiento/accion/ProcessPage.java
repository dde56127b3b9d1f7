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
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Rechazos;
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
            case "INV":
                asignarAutoInventario();
                break;
            case "IRAE":
                registrarAutoEntrega();
                break;
            case "PNP":
                guardarLeasing();
                break;
            case "PROCESOVENTA":
                guardarProcesoDeVenta();
                break;
            case "PROCESOCONFIRMACION":
                opcionConfirmacionDeRechazo();
                break;
            case "CHANGEDATE":
                cambiarFechaEntrega();
                break;
            case "CONFENTREGA":
                confirmarEntrega();
                break;
            case "ADDACC":
                agregarAccesorio();
                break;
            case "INVP":
                seleccionarAutoPedido();
                break;
            case "ENVVAL":
                getResponseScript().submit(getURL("prospectos/valuacion/valuador/insert.html"));
                break;
            case "GVALOLX":
                getResponseScript().hideModalDialog();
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
     * validarUso the activity must be one of the form's (the wUsos condition on its TipoActividadDetalle, made only of
     * its columns, numbers, comparisons, And, Or and In).
     */
    private void guardarTramite(boolean validarUso) {
        Prospectos prospecto = tramiteProspecto();
        Seguimientos seguimiento = tramiteSeguimiento();
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        String wUsos = String.valueOf(getParameter("wUsos"));
        List<String> actividad = !isValidParameter("IdTipoActividadDetalle") || validarUso && !wUsos.matches("(\\s|[(),=<>]|\\d+|a\\.\\w+|(?i:and|or|in)\\b)+") ? null
                : queryFirstRow(dataBaseConfiguration("pool", false), "Select a.IdTipoActividad, a.IdStatus, a.IdSubstatus From " + dataBaseConfiguration("baseDeDatos", true)
                        + ".TipoActividadDetalle a Where a.IdTipoActividadDetalle = ?" + (validarUso ? " And (" + wUsos + ")" : ""), getParameter("IdTipoActividadDetalle"));
        if (validarUso && actividad == null) {
            tramiteMensaje("Selecciona el seguimiento a programar.");
            return;
        }
        String idSeguimiento = seguimiento.getValue("IdSeguimiento");
        guardarDatosTramite(idSeguimiento, prospecto.getValue("IdProspecto"));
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
     * The car of interest confirmed: the unit assigned from the inventory (IdInventario and VIN of the modal's opening)
     * becomes the prospect's, when free, and goes into the follow-up's purchase process; whether the prospect is a customer (IsCliente, of the set-apart car's form) into his
     * current business process, and the follow-up is fulfilled.
     */
    private void confirmarVehiculo() {
        Prospectos prospecto = tramiteProspecto();
        Seguimientos seguimiento = tramiteSeguimiento();
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        if (isValidParameter("VIN") && !seguimiento.getValue("IdProceso").isEmpty()) {
            guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "Vin", getParameter("VIN"));
        }
        if ("1".equals(getParameter("AsignarInventario")) && isValidParameter("IdInventario")) {
            executeSentence(getServerPoolName(), "Update " + tramiteBaseDeDatosInventario() + ".Inventario Set IdProspecto = ? Where IdInventario = ? And IfNull(IdProspecto, '') In ('', ?)",
                    prospecto.getValue("IdProspecto"), getParameter("IdInventario"), prospecto.getValue("IdProspecto"));
        }
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Activo = 1 Desc, Registro Desc Limit 1",
                prospecto.getValue("IdProspecto"));
        if (isValidParameter("IsCliente") && proceso != null) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IsCliente = ? Where IdProspecto = ? And IdProceso = ?",
                    "1".equals(getParameter("IsCliente")) ? 1 : 0, prospecto.getValue("IdProspecto"), proceso.get(0));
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

    /**
     * The unit chosen in the inventory grid (IdInventario) goes to the prospect: it is marked as his in the inventory
     * and its serial number goes into the follow-up's purchase process; the follow-up is fulfilled.
     */
    private void asignarAutoInventario() {
        Prospectos prospecto = tramiteProspecto();
        Seguimientos seguimiento = tramiteSeguimiento();
        String inventario = tramiteBaseDeDatosInventario() + ".Inventario";
        List<String> unidad = queryFirstRow(getServerPoolName(), "Select NoSerie, IfNull(IdProspecto, '') From " + inventario + " Where IdInventario = ?", String.valueOf(getParameter("IdInventario")));
        if (unidad == null) {
            tramiteMensaje("Selecciona un auto del inventario.");
            return;
        }
        if (!unidad.get(1).isEmpty() && !unidad.get(1).equals(prospecto.getValue("IdProspecto"))) {
            tramiteMensaje("El auto ya esta asignado a otro prospecto.");
            return;
        }
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        executeSentence(getServerPoolName(), "Update " + inventario + " Set IdProspecto = ? Where IdInventario = ?", prospecto.getValue("IdProspecto"), getParameter("IdInventario"));
        guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "Vin", unidad.get(0));
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Auto del inventario: " + unidad.get(0));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }

    /** The unit chosen in the inventory (IdInventario, its serial number Vin) is taken to the sales order, which shows it (Tipo INVP). */
    private void seleccionarAutoPedido() {
        if (!isValidParameter("IdInventario")) {
            tramiteMensaje("Selecciona un auto del inventario.");
            return;
        }
        getResponseScript().hideModalDialog();
        getResponseScript().openModalDialog("Consultar inventario", getURL("prospectos/ordenventa/add.html?Tipo=INVP&peticion=1&Pedido=" + getParameter("Pedido")
                + "&IdProspecto=" + getParameter("IdProspecto") + "&IdInventario=" + getParameter("IdInventario") + "&Vin=" + getParameter("Vin")), 1200, 600);
    }

    /** The car to deliver (VIN) and its estimated delivery date, in the follow-up's purchase process. */
    private void registrarAutoEntrega() {
        Seguimientos seguimiento = tramiteSeguimiento();
        if (!isValidParameter("VIN")) {
            tramiteMensaje("Captura el VIN del auto de entrega.");
            return;
        }
        if (seguimiento.isEmpty() || seguimiento.getValue("IdProceso").isEmpty()) {
            tramiteMensaje("No se encontro el proceso de compra del seguimiento.");
            return;
        }
        guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "Vin", getParameter("VIN"));
        if (!getParameterDate("FechaEstimadaEntrega").isEmpty()) {
            guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "FechaEstimadaEntrega", getParameterDate("FechaEstimadaEntrega"));
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, tramiteProspecto());
    }

    /** Whether the prospect is in the sales process or needs more information (ProcesoDeVenta of his additional data). */
    private void guardarProcesoDeVenta() {
        String idProspecto = tramiteProspecto().getValue("IdProspecto");
        if (!"1".equals(getParameter("ProcesoDeVenta")) && !"2".equals(getParameter("ProcesoDeVenta"))) {
            tramiteMensaje("Selecciona una opcion.");
            return;
        }
        if (idProspecto.isEmpty()) {
            tramiteMensaje("No se encontro el prospecto.");
            return;
        }
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDatosAdicionales (IdProspecto, ProcesoDeVenta) Values (?, ?)", idProspecto, getParameter("ProcesoDeVenta"));
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDatosAdicionales Set ProcesoDeVenta = ? Where IdProspecto = ?", getParameter("ProcesoDeVenta"), idProspecto);
        }
        getResponseScript().hideModalDialog();
    }

    /** Requalifying the rejection (option 2) shows its type and reason, as last recorded; the other options hide them. */
    private void opcionConfirmacionDeRechazo() {
        getResponseScript().cleanContainer("ContinerConfirmacionDeRechazo");
        if ("2".equals(getParameter("ConfirmacionDeRechazo"))) {
            List<String> ultimo = queryFirstRow(getServerPoolName(), "Select IdTipoDeRechazo, IdMotivoDeRechazo From " + getDealerDatabase() + ".Rechazos Where IdProspecto = ? Order By Registro Desc Limit 1",
                    String.valueOf(getParameter("IdProspecto")));
            Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
            rechazos.addRow();
            rechazos.setValue("IdTipoDeRechazo", ultimo == null ? "" : ultimo.get(0));
            rechazos.setValue("IdMotivoDeRechazo", ultimo == null ? "" : ultimo.get(1));
            Layout layout = new Layout();
            layout.addRow();
            layout.addCol("50%");
            layout.add(getInputSelectIdTipoDeRechazo("IdTipoDeRechazo", "Tipo de rechazo", rechazos, "(SELECCIONAR)"));
            layout.addCol("50%");
            layout.add(getInputSelectIdMotivoDeRechazo(rechazos));
            getResponseScript().setContainerContent("ContinerConfirmacionDeRechazo", layout.getContent());
        }
    }

    /** The new date and time of the pending delivery (IdSeguimientoEntrega), asked for in the form. */
    private void cambiarFechaEntrega() {
        List<String> entrega = queryFirstRow(getServerPoolName(), "Select Programada From " + getDealerDatabase() + ".Seguimientos Where IdSeguimiento = ?", String.valueOf(getParameter("IdSeguimientoEntrega")));
        getResponseScript().setContainerContent("CambioFechaContiner", getInputDateTime("FechaEntrega", "Nueva fecha de entrega", entrega == null ? getCurrentSQLDateTime() : entrega.get(0)).getContent());
        getResponseScript().setControlValue("CambioFecha", "1");
    }

    /** The delivery is confirmed: the pending delivery takes the new date when it was changed, and the follow-up is fulfilled. */
    private void confirmarEntrega() {
        Seguimientos seguimiento = tramiteSeguimiento();
        if (!isValidParameter("IdSeguimientoEntrega")) {
            tramiteMensaje("No hay una entrega pendiente que confirmar.");
            return;
        }
        String fecha = getParameterDateTime("FechaEntrega");
        if ("1".equals(getParameter("CambioFecha")) && !getParameterDate("FechaEntrega").isEmpty()) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Programada = ?, IdModificado = ? Where IdSeguimiento = ?",
                    fecha, getSessionValue("IdUsuario"), getParameter("IdSeguimientoEntrega"));
        }
        if (!getParameter("IdSeguimientoEntrega").equals(seguimiento.getValue("IdSeguimiento"))) {
            cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Entrega confirmada");
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, tramiteProspecto());
    }

    /** The accessory chosen (IdAccesorio), at the brand's price, added to the prospect's latest quote; the quote's accessories are shown again. */
    private void agregarAccesorio() {
        List<String> cotizacion = queryFirstRow(getServerPoolName(), "Select IdCotizacion From " + getDealerDatabase() + ".Cotizaciones Where IdProspecto = ? Order By Fecha Desc Limit 1", String.valueOf(getParameter("IdProspecto")));
        List<String> accesorio = queryFirstRow(getServerPoolName(), "Select IfNull(Precio, 0) From " + getBrandDatabase() + ".accesorios Where IdAccesorio = ?", String.valueOf(getParameter("IdAccesorio")));
        if (accesorio == null) {
            tramiteMensaje("Selecciona un accesorio.");
            return;
        }
        if (cotizacion == null) {
            tramiteMensaje("El prospecto no tiene una cotizacion.");
            return;
        }
        executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".CotizacionAccesorios (IdCotizacion, IdAccesorio, Precio, Cantidad) Values (?, ?, ?, 1)", cotizacion.get(0), getParameter("IdAccesorio"), accesorio.get(0));
        getResponseScript().setContainerContent("AccesoriosConteiner", getTableOfRows("TablaAccesorios", new String[] {"Accesorio", "Precio"}, queryRows(getServerPoolName(), "Select a.IdAccesorio, a.Precio From "
                + getDealerDatabase() + ".CotizacionAccesorios a, " + getDealerDatabase() + ".Cotizaciones b Where a.IdCotizacion = b.IdCotizacion And b.IdProspecto = ?", getParameter("IdProspecto"))).getContent());
    }

    /** A column of the purchase process (ProspectosProcesosDeCompra), the process's row made when it has none. */
    private void guardarProcesoDeCompra(String idProceso, String columna, String valor) {
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosProcesosDeCompra Where IdProceso = ?", idProceso) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosProcesosDeCompra (IdProceso, " + columna + ") Values (?, ?)", idProceso, valor);
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set " + columna + " = ? Where IdProceso = ?", valor, idProceso);
        }
    }

    /** The database of the inventory, as the modal's inventory form reads it. */
    private String tramiteBaseDeDatosInventario() {
        String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
            switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                case "1":
                    return getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                case "2":
                    return getBrandDatabase();
                default:
                    return getDataBaseInventario();
            }
        }
        return baseDeDatos;
    }

    /** The leasing's term and amount, in the follow-up's paperwork data. */
    private void guardarLeasing() {
        Seguimientos seguimiento = tramiteSeguimiento();
        if (seguimiento.isEmpty()) {
            tramiteMensaje("No se encontro el seguimiento del prospecto.");
            return;
        }
        guardarDatosTramite(seguimiento.getValue("IdSeguimiento"), seguimiento.getValue("IdProspecto"));
        getResponseScript().hideModalDialog();
    }

    /** The paperwork data that the form sends (down payment, plan, term, kind of credit) for the follow-up, and the amount set apart. */
    private void guardarDatosTramite(String idSeguimiento, String idProspecto) {
        if (isValidParameter("Enganche") || isValidParameter("Apartado") || isValidParameter("Plazo") || isValidParameter("TipoCredito") || isValidParameter("IdPlan")) {
            executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosTramitesDetalles Where IdSeguimiento = ?", idSeguimiento);
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosTramitesDetalles (IdSeguimiento, Enganche, IdPlan, Plazo, TipoDeCredito) Values (?, ?, ?, ?, ?)",
                    idSeguimiento, isValidParameter("Enganche") ? getParameter("Enganche") : String.valueOf(getParameter("Apartado")), String.valueOf(getParameter("IdPlan")),
                    String.valueOf(getParameter("Plazo")), String.valueOf(getParameter("TipoCredito")));
        }
        guardarApartado(idProspecto);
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
