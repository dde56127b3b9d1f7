/*
 * Builds one modal form for each of several follow-up actions: cancelling an appointment, starting
 * a new process, leasing, registering the delivery car, confirming the vehicle of interest and
 * attaching documents. Each init method follows the same order. It calls initForm with a title,
 * fills a Layout of rows and columns with hidden inputs and visible fields, and adds the layout to
 * the shared frame. It then adds a left navigation button and one or more submit buttons that post
 * a TipoProceso code, and hands the frame to super.add last. Some forms read dealer or brand
 * database tables to prefill fields or decide which controls appear. escapeAttribute encodes
 * request values before they go into attributes, and isBotonEnvioDalton decides whether the upload
 * form gets its extra DMS button.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTramitesDetalles;

/*
 * Builds the modal form variants for follow-up actions: cancelling an appointment,
 * a new process, leasing, delivery registration, vehicle confirmation and document upload.
 */
public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    /**
     * Builds the appointment-cancellation form, which asks for a reason and submits it with
     * TipoProceso CACITA and StatusConfirmacion set to Cancelada.
     */
    private void initFormCancelacionDeCita(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Cancelacion de cita", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        // Ids read from the loaded records are written as they are. Values taken from the request
        // go through escapeAttribute, so a ' in them becomes &#39; and does not close the
        // single-quoted value attribute.
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdSeguimientoCita", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSeguimientoCita")) + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        // &iquest; is the HTML entity for the inverted question mark that opens a Spanish
        // question.
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Porque vas a cancelar la cita?"));
        // A second column of 80% is opened in the same row, and nothing is added to it before the
        // next row starts.
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        // The reason travels under the field name ObservacionesDescarte, not under the label text.
        InputTextArea inputTextArea = new InputTextArea("ObservacionesDescarte","Observaciones",1000);
        inputTextArea.addStyle("height", "65px");
        layout.add(inputTextArea);
        frame.add(layout);
        // Regresar reopens the modal with Tipo=COC for the same IdSeguimiento and forwards isCita,
        // so the earlier screen can be rebuilt for this follow-up.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior")
             .navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=COC"), false)
             .addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento"))
             .addParameter("isCita", getParameter("isCita"));
        // The label depends on Uso: "208" gives "Cancelar demo", and any other value gives
        // "Cancelar cita". Calling equals on the literal means a missing Uso also falls to
        // "Cancelar cita" without an exception. notClose, the survey ids and PantallaWhats are
        // sent both as hidden inputs and as button parameters.
        frame.addButton(getSystemImage("actions/cancel.png"), ("208".equals(getParameter("Uso"))?"Cancelar demo":"Cancelar cita"), "Permite cancelar la cita.")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "CACITA")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("StatusConfirmacion", "Cancelada")
             .addParameter("PantallaWhats", getParameter("PantallaWhats"));
        // The frame is passed to the superclass only after every button has been attached to it.
        super.add(frame);
    }

    /**
     * Builds the form for a new process on an existing follow-up. The user either picks one of two
     * immediate options or fills the follow-up section and saves with TipoProceso PNP.
     */
    private void initFormNuevoProceso(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Nuevo Proceso", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            // Only this form also echoes the activity detail, status, substatus and isEncuestaBDC
            // parameters as hidden inputs.
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("isEncuestaBDC", null, "type='hidden' value='" + escapeAttribute(getParameter("isEncuestaBDC")) + "'"));
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Que deseas hacer?"));
        layout.addCol("100%");
            layout.addRow();
            layout.addCol("30%");
            // Each option submits on click by itself with TipoProceso NSAI. Option 1 sends only
            // that code, while option 2 also forwards notClose, the survey ids and PantallaWhats,
            // so the two choices reach the handler with different parameter sets.
            InputOptions inputOptions = new InputOptions("NuevoProcesoOptions","",2,"");
            inputOptions.addOption("1", "Unir con proceso actual.")
                        .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                        .addParameter("TipoProceso", "NSAI");
            inputOptions.addOption("2", "Mantener proceso actual e iniciar uno nuevo")
                        .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                        .addParameter("TipoProceso", "NSAI")
                        .addParameter("notClose", getParameter("notClose"))
                        .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
                        .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
                        .addParameter("PantallaWhats", getParameter("PantallaWhats"));
            layout.add(inputOptions);
            // A 70% column fills the rest of the options row before the follow-up section starts
            // on its own row.
            layout.addCol("70%");
            layout.addRow();
            layout.addCol();
            // getMultiSeguimiento receives the layout itself, so whatever it adds lands in the
            // column opened just above.
            getMultiSeguimiento(layout,seguimientos,prospecto);
        frame.add(layout);
        // Besides the parameters the other Save buttons send, this one also forwards
        // isEncuestaBDC.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "PNP")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("PantallaWhats", getParameter("PantallaWhats")); 
        super.add(frame);
    }

    /**
     * Builds the leasing form: leasing type, term, and an amount prefilled from stored prospect or
     * process data.
     */
    private void initFormLeasing(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Leasing", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        // Two choices are offered, "1" Tradicional and "0" Flotillas, with Tradicional passed true
        // and Flotillas passed false.
        InputOptions inputOptions = new InputOptions("TipoLeasing", "&iquest;Que tipo de Leasing necesitas?", "", 2);
        inputOptions.addOption("1", "Tradicional", true);
        inputOptions.addOption("0", "Flotillas", false);
        layout.add(inputOptions);
        layout.addRow();
        layout.addCol();
        // The process detail is searched by the follow-up's IdSeguimiento. Its result feeds both
        // getPlazo and the amount fallback below, so this search must run before both.
        ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()),getDealerDatabase());
        tramitesDetalles.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");
        layout.add(getPlazo(tramitesDetalles));
        layout.addRow();
        layout.addCol();
        ProspectosDatosAdicionales adicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()),getDealerDatabase());
        adicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
        // The amount shows the prospect's Apartado when that is not empty, and otherwise the
        // process's Enganche. For example, an empty Apartado and an Enganche of 50000 prefill
        // 50000.
        layout.add(new InputText("Apartado", "Monto", 20, !adicionales.isEmpty("Apartado") ? adicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche")));
        frame.add(layout);
        // With AccionRapida present, Regresar rebuilds the modal URL by hand. Tipo becomes
        // PESTANADATOSCUMPLIMIENTO when PantallaWhats is valid and PESTANADATOSPROSPECTO
        // otherwise. IdTipoActividadDetalle, IdStatus and IdSubstatus are sent empty, and the
        // other values are concatenated without encoding.
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen")
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            // Without AccionRapida there is no page to return to, so the button only runs
            // window.parent.dialog.hide() to close the enclosing dialog.
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        // Leasing saves with the same TipoProceso PNP as the new-process form.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "PNP")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }

    /**
     * Builds the delivery-car form, with a VIN field and an estimated delivery date prefilled from
     * the purchase process linked to the follow-up.
     */
    private void initFormRegistroAutoEntrega(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Registro del auto de entrega", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        // The purchase process is found through the follow-up's IdProceso, not through the
        // prospect.
        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        procesosDeCompra.search("IdProceso='" + seguimientos.getValue("IdProceso") + "'");
        // The VIN field is given length 17 and starts with the process's stored Vin.
        layout.add(getInputText("VIN", "VIN", 17, procesosDeCompra.getValue("Vin")));
        // When the process has no FechaEstimadaEntrega, the date input starts at the current SQL
        // date. Otherwise it keeps the stored date.
        InputDate inputDate = new InputDate("FechaEstimadaEntrega", "Fecha Estimada de Entrega", (procesosDeCompra.isEmpty("FechaEstimadaEntrega")? getCurrentSQLDate() : procesosDeCompra.getValue("FechaEstimadaEntrega")));
        // The date input goes in a new column of the same row as the VIN.
        layout.addCol();
        layout.add(inputDate);
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen") 
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        // The delivery form submits with TipoProceso IRAE.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "IRAE")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }

    /**
     * Builds the form that confirms the vehicle of interest. It shows either a fleet or a
     * single-vehicle section, plus an accessories section when the brand has active accessories,
     * and submits with TipoProceso CV.
     */
    private void initFormConfirmacionDeVehiculo(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Confirmar Auto de Interes", false, false);
        // DatosGenerales=1 is set right after initForm and before any layout content is built.
        addParameter("DatosGenerales","1");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            layout.add(new HTMLInput("CounteMail", null, "type='hidden' value='" + escapeAttribute(getParameter("CounteMail")) + "'"));
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        // The fleet section is used only when both checks pass: the system parameter
        // Habilitar/FlujoFlotillas is "1", and the prospect's IdTipoDeVenta equals the configured
        // Flotillas sale type. Any other case gets the single-vehicle section.
        if("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            layout.add(getFlotillaDeInteres(prospecto));
        } else {
            layout.add(getAutoDeInteres(prospecto));
        }
        // Only whether a first row exists matters. One active accessory in the brand database is
        // enough to set the flag, and the row's value is never read.
        boolean accesorios = false;
        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if(cm.executeQuery("SELECT IdAccesorio FROM " + getBrandDatabase() + ".accesorios where Activo=1;") &&  cm.next()) {
            accesorios = true;
        }
        // The connection is closed before getAccesorios runs, so that method does not share this
        // query's ConnectionManager.
        cm.close();
        if(accesorios)
            getAccesorios(layout);
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen") 
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        // Aceptar sends only TipoProceso CV as a button parameter. The context values reach the
        // handler through the hidden inputs above.
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.")
            .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "CV");
        super.add(frame);
    }

    /**
     * Builds the attached-documents form: a documents section plus an empty attachment container.
     * A DMS send button appears only when isBotonEnvioDalton allows it, and Aceptar submits
     * TipoProceso ACTUAOBJE.
     */
    private void initFormUpLoad(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Documentos adjuntos", false, false);
        Layout layout = new Layout();
        layout.addRow();
        // The hidden inputs go straight into the first row, without a column being opened for
        // them.
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.addRow();
        // The column ids ContinerDocumentos and ATTACHConteiner are kept exactly as spelled.
        // Renaming them changes the element ids in the rendered page.
        layout.addCol().setId("ContinerDocumentos");
            // getDocumentacion is called with "0", and its result is placed in the documents
            // column.
            layout.add( getDocumentacion("0") );
            layout.addRow();
        // This column is left empty in the layout and only gets the ATTACHConteiner id.
        layout.addCol().setId("ATTACHConteiner");
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen") 
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        if (isBotonEnvioDalton(prospecto)) {
            frame.addButton(getSystemImage("actions/upload.png"), "Enviar documentos al DMS", "Permite enviar documentos al DMS.")
                    .submit("onclick", getURL("multi/seguimiento/process.html"), true)
                    .addParameter("TipoProceso", "SENDDMS");
        }
        // The default accept action submits TipoProceso ACTUAOBJE.
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.")
                .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
                .addParameter("TipoProceso", "ACTUAOBJE");
        super.add(frame);
    }
    /**
     * Returns null for null and otherwise HTML-encodes the five characters that could break out of
     * an attribute value. The & is replaced first so entities added by the later replacements are
     * not encoded again. For example, "<" would otherwise become "&lt;" and then "&amp;lt;". In
     * the right order, a'<b becomes a&#39;&lt;b.
     */
    private String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Returns true when the prospect has an order whose iddms, idsicop and vin are all non-empty.
     * Otherwise it checks for a quote detail with a non-empty Vin. Only whether a first row exists
     * is tested, so distinct and ORDER BY do not change the result.
     */
    private boolean isBotonEnvioDalton(Prospectos prospectos) {
		boolean ban = false;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("SELECT  distinct(idprospecto) FROM " + getDealerDatabase() + ".pedidos " + 
				"WHERE iddms != '' AND idsicop != '' AND vin != '' And IdProspecto='"+prospectos.getValue("IdProspecto")+"' " + 
				"ORDER BY Registro DESC;") && connectionManager.next()) {
			ban = true;
        }
		// This connection is closed before the fallback starts, whatever the first query found.
		connectionManager.close();

		// Fall back to quotes that already carry a VIN
		if(!ban) {
			// A fresh ConnectionManager is created because the first one is already closed. The
			// second query runs only when the order check found nothing.
			connectionManager = new ConnectionManager(getServerPoolName());
			if (connectionManager.executeQuery("SELECT  distinct(idprospecto) FROM " + getDealerDatabase() + ".detalleapicotizacion " + 
					"WHERE Vin != '' And IdProspecto='"+prospectos.getValue("IdProspecto")+"' " + 
					"ORDER BY FechaRegistro DESC;") && connectionManager.next()) {
				ban = true;
	        }
			connectionManager.close();
		}
		
		// False only when neither the order query nor the quote query returned a row.
		return ban;
	}

}
