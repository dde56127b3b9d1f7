package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopdb.Autos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private void initFormDesbloqueoProspectoBDC(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Desbloqueo de prospecto", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

        layout.addRow();
        layout.addCol();

        InputSelect inputSelectEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", "");

        String sentenceIdEjecutivoDigital = "";
        if (isStellantis()) {
            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");

            sentenceIdEjecutivoDigital = "Select distinct c.IdEjecutivo, Concat(c.Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getDealerDatabase() + ".EjecutivosMarcas b, " + getDealerDatabase() + ".Ejecutivos c, sicopdb.Marcas d " +
                    "Where b.IdEjecutivo = c.IdEjecutivo And b.IdMarca = d.IdMarca And d.IdMarcaSegmentacion ='" + getMarcaSegmentacion(autos.getValue("IdMarca")) + "' " +
                    "And c.Digital <> 0 And c.Activo <> 0 Order By Concat(c.Nombre, ' ', Paterno, ' ', Materno)";

        } else {
            if (getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")) {

                sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getDealerDatabase() + ".Ejecutivos " +
                        "Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlValue(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " +
                        "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            } else {

                sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getDealerDatabase() + ".Ejecutivos " +
                        "Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlValue(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " +
                        (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") +
                        "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            }
        }
        inputSelectEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
        layout.add(inputSelectEjecutivoDigital);

        addCitas(layout);

        layout.addRow();
        layout.addCol();

        InputTextArea inputTextAreaObservaciones = getInputTextArea("Observaciones", "Observaciones", 4000);
        inputTextAreaObservaciones.addStyle("height", "100px");
        layout.add(inputTextAreaObservaciones);

        frame.add(layout);

        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/ok.png"), "Desbloquear prospecto", "Permite Desbloquear prospecto").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "DESBLOQPROSPECTOBDC");

        super.add(frame);
    }

    private void initFormPerfilamientoFlotillas(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Perfilamiento de Flotilla", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        layout.addRow();
        layout.addCol();

        HTMLDiv contDatosFlotillas = new HTMLDiv("perfilamientoFlotillasObjetivosPrincipal");
        contDatosFlotillas.add(this.getLayoutFlotillasObjetivos());

        layout.add(contDatosFlotillas);

        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Perfilar Flotilla", "Permite Perfilar la Flotilla").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "PERFILAMIENTOFLOTILLAS");

        super.add(frame);
    }

    private Layout addCitas(Layout layout) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

        layout.addRow();
        layout.addCol();

        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "ï¿½Cuando quieres tu seguimiento?"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
        layout.addCol("5%");
        layout.add(
                getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display",
                        "none").addStyle("width", "80px"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallle(" a.Cita =1 and a.bdc = 1 ", seguimientos, seguimientos.isEmpty() ? getSessionValue("IdTipoNegocio") : seguimientos.getValue("IdTipoNegocio")));
        return layout;
    }

    private void getCalificarCliente(Prospectos prospecto, Seguimientos seguimientos) {
        this.addLink(this.getStyle("tableview.css"));

        initForm(transaction, "Seguimientos", "Calificar estatus del Cliente", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        EncuestasProspectos encuestasProspectos = new EncuestasProspectos(
                getDatasource(getPoolNameSource()), getDealerDatabase());

        encuestasProspectos.search("IdDetalleEncuesta='" + escapeSqlValue(getParameter("IdDetalleEncuesta")) + "'");
        if (encuestasProspectos.isEmpty()) {
            encuestasProspectos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' Order by Consulta ASC limit 1");
        }

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encuestasProspectos.getValue("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        layout.addRow();
        layout.addCol();

        InputOptions inputOptions = new InputOptions("StatusCliente", "Status", CommonConstants.OrientationType.Vertical, 1);

        ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());

        if (connectionManager.executeQuery("Select IdSubStatusCliente, Nombre From seekoppostventa.SubStatusCliente where Activo=1")) {
            while (connectionManager.next()) {
                inputOptions.addOption(
                        connectionManager.getString("IdSubStatusCliente"), connectionManager.getString("Nombre"),
                        connectionManager.getString("IdSubStatusCliente").equals(encuestasProspectos.getValue("IdSubStatusCliente")));
            }
        }

        connectionManager.close();

        layout.add(inputOptions);

        layout.addRow();
        layout.addCol().setId("ContinerStatusCliente");

        frame.add(layout);

        if (isValidParameter("AccionRapida")) {

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Guardar", "Permite calificar status del Cliente").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "CALIFICARCLIENTE");

        super.add(frame);
    }

    private void getCalificarAuto(Prospectos prospecto, Seguimientos seguimientos) {
        this.addLink(this.getStyle("tableview.css"));

        initForm(transaction, "Seguimientos", "Calificar estatus del Auto", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        EncuestasProspectos encuestasProspectos = new EncuestasProspectos(
                getDatasource(getPoolNameSource()), getDealerDatabase());

        encuestasProspectos.search("IdDetalleEncuesta='" + escapeSqlValue(getParameter("IdDetalleEncuesta")) + "'");
        if (encuestasProspectos.isEmpty()) {
            encuestasProspectos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' Order by Consulta ASC limit 1");
        }

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encuestasProspectos.getValue("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        layout.addRow();
        layout.addCol();

        InputOptions inputOptions = new InputOptions("StatusAuto", "Status", 2);
        inputOptions.addOption("1", "Activo",
                encuestasProspectos.getBoolean("StatusAuto")).submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso",
                "SELECTSTATUSAUTO");
        inputOptions.addOption("0", "Inactivo",
                !encuestasProspectos.getBoolean("StatusAuto")).submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso",
                "SELECTSTATUSAUTO");

        layout.add(inputOptions);

        layout.addRow();
        layout.addCol().setId("ContinerStatusAuto");

        InputSelect inputSelectSubStatusAuto = new InputSelect("IdSubStatusAuto", "SubStatus", encuestasProspectos.getValue(
                "IdSubStatusAuto"), true);
        inputSelectSubStatusAuto.addOptions(getBDCPoolName(),
                "Select IdSubStatusAuto, Nombre From seekoppostventa.SubStatusAuto where Activo=1 And Tipo="
                        + encuestasProspectos.getBoolean("StatusAuto") + "", "(SELECCIONAR)");

        layout.add(inputSelectSubStatusAuto);

        frame.add(layout);

        if (isValidParameter("AccionRapida")) {

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Guardar", "Permite calificar status del Auto").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "CALIFICARAUTO");

        super.add(frame);
    }

    private void getEnvioTomaAuto(Prospectos prospecto, Seguimientos seguimientos) {
        this.addLink(this.getStyle("tableview.css"));

        initForm(transaction, "Seguimientos", "ENVIOEMAILOBSERVA".equals(getParameter("Tipo")) ? "Envia eMail" : "Envia mensaje", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        layout.addRow();
        layout.addCol();

        InputText inputTextMarca = new InputText("Marca", "Marca", 10, true);
        layout.add(inputTextMarca);

        inputTextMarca = new InputText("Auto", "Auto", 10, true);
        layout.addCol();
        layout.add(inputTextMarca);

        frame.add(layout);

        if (isValidParameter("AccionRapida")) {

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Toma de auto", "Permite enviar notificacion").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "INDICAENVIODISPO");

        super.add(frame);
    }

    private static String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
