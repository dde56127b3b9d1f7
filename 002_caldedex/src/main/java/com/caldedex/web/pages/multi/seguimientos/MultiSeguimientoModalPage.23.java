package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.sicopdb.Autos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    // --- Ventana de Datos Generales de un Prospecto ---

    private void initFormDatosGenerales(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Datos generales", false, false);
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("boleto.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        if (!prospecto.isEmpty("IdDistribuidor"))
            layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + prospecto.getValue("IdDistribuidor") + "'"));
        layout.addRow();
        layout.addCol();
        if ("1".equals(getParametroDeSistema("Agregar", "BusquedaPorCedula"))) {
            layout.addRow();
            layout.addCol("25%");
            InputText inputText = getInputText("CURP", "CURP", 20, prospecto.getValue("CURP"), CommonConstants.InputCaptureType.AnyCharacter);
            inputText.submit("onblur", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "CONSUMODATOSCEDULA");
            layout.add(inputText);
            layout.addCol("75%");
        }
        layout.addRow();
        layout.addCol();
        getDatosGenerales(layout, prospecto);
        boolean validacionCuentaAuto = "1".equals(getParametroDeSistema("Habilitar", "CheckNoCuentaConAutoActual"));
        String cuentaAutoActual = validacionCuentaAuto ? " validacionAutoActual();" : "";
        frame.add(layout);
        if (isValidParameter("AccionRapida"))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        else
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDG").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();" + cuentaAutoActual);
        super.add(frame);
    }


    // --- Ventana en donde se colocan los datos generales del Prospecto para poder iniciar la consulta a Buro de Credito ---

    private void initFormDatosGeneralesBuroDeCredito(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Datos generales para consulta de buro de credito", false, false);
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("boleto.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.addRow();
        layout.addCol();
        if ((getSessionInteger("IdPerfil") != 1) && (!prospecto.isEmpty("Nombre")) && !"1".equals(getParametroDeSistema("Prospectos", "EditarNombre"))) {
            layout.addCol("25%");
            Viewer viewer = getViewer("Nombre", "Nombre", prospecto.getValue("Nombre"));
            layout.add(viewer);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            viewer = getViewer("SegundoNombre", "Segundo Nombre", prospecto.getValue("SegundoNombre"));
            layout.add(viewer);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            viewer = getViewer("Paterno", "Apellido Paterno", prospecto.getValue("Paterno"));
            layout.add(viewer);
            if ("1".equals(getIsMobile())) layout.addRow();
            if (!"AR".equals(getSessionValue("IdPais"))) {
                layout.addCol("25%");
                viewer = getViewer("Materno", "Apellido Materno", prospecto.getValue("Materno"));
                layout.add(viewer);
            }
        } else {
            layout.addCol("25%");
            InputText inputText = getInputText("Nombre", "Nombre", 40, prospecto.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("SegundoNombre", "Segundo Nombre", 40, prospecto.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("Paterno", "Apellido Paterno", 40, prospecto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            if (!"AR".equals(getSessionValue("IdPais"))) {
                layout.addCol("25%");
                inputText = getInputText("Materno", "Apellido Materno", 40, prospecto.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
                inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
                layout.add(inputText);
            }
        }
        layout.addRow();
        layout.addCol();
        layout.add(getTelefonosCorreos(prospecto, true));
        layout.addRow();
        layout.addCol("20%");
        String s[] = prospecto.getValue("FechaNacimiento").substring(0, 10).split("-");
        layout.add(getInputSelectMes(s[1], s[0]));
        layout.addCol("20%");
        InputSelect combo = getInputSelect("DiasMes", "Dia de cumplea&ntilde;os", s[0].contains("1900") ? "" : s[2]);
        combo.addOption("(SELECCIONAR)");
        int diasM = 0;
        switch (Integer.parseInt(s[1])) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                diasM = 31;
                break;
            case 2:
                if (((getCurrentYear() % 4 == 0) && (getCurrentYear() % 100 != 0)) || (getCurrentYear() % 400 == 0))
                    diasM = 29;
                else
                    diasM = 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                diasM = 30;
                break;
        }
        for (int i = 1; diasM >= i; i++) {
            combo.addOption((i + "").length() == 1 ? "0" + i : "" + i, (i + "").length() == 1 ? "0" + i : "" + i);
        }
        layout.add(combo);
        layout.addCol("20%");
        combo = getInputSelect("Periodo", "A&ntilde;o de Cumplea&ntilde;os", s[0].contains("1900") ? "" : s[0]);
        combo.addOption("(SELECCIONAR)");
        for (int i = getCurrentYear() - 90; getCurrentYear() - 17 >= i; i++) {
            combo.addOption(i + "", i + "");
        }
        layout.add(combo);
        layout.addCol("20%");
        InputText inputText = getInputText("RFC", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 50, prospecto.getValue("RFC"));

        if (getSessionValue("IdPais").equalsIgnoreCase("AR"))
            inputText.addEvent("onkeyup", "validarCuil(this);");

        layout.add(inputText);
        layout.addCol("20%");
        layout.add(getInputText("CURP", "CURP", 20, prospecto.getValue("CURP"), CommonConstants.InputCaptureType.AnyCharacter));

        layout.addRow();
        layout.addCol();
        layout.add(addFrameProspectosDirecciones(prospecto, "Particular", false));
        layout.addRow();
        layout.addCol();
        layout.add(addFrameProspectosDirecciones(prospecto, "Trabajo", false));
        layout.addRow();
        layout.addCol();
        layout.add(addFrameProspectosDirecciones(prospecto, "Facturacion", false));
        frame.add(layout);
        if (isValidParameter("AccionRapida"))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        else
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");

        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDBC").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
        super.add(frame);
    }

    // --- Ventana en donde se muestra el detalle de un registro de los prospectos en espera ---

    private void initFormListaDeEsperaDetalle(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Lista de Espera", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        HTMLLabel label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Prospecto: ");
        layout.add(label);
        layout.addCol("80%");
        Viewer viewer = new Viewer("NombreCompleto", "Nombre", prospecto.getNombreCompleto());
        layout.addRow();
        layout.addCol();
        layout.add(viewer);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "El vehiculo de interes es:");
        layout.add(label);
        layout.addCol("80%");
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

        autos.search(" IdAuto='" + seguimientos.getValue("IdAuto") + "' ");
        addLayoutMarcasAutosProductosColores(layout, autos, seguimientos, false);

        layout.addRow();
        layout.addCol();
        label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando es la fecha estimada?");
        layout.add(label);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
        layout.addCol("80%");

        frame.add(layout);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "LEG").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }

    // --- Ventana de confirmacion de la forma de pago y el monto destinado a la compra ---

    private void initFormConfirmacionFormaDePago(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Confirmacion de forma de pago", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        HTMLLabel label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cual va hacer tu forma de pago?");
        layout.add(label);
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.addCol("80%");
        layout.addRow();
        layout.addCol("30%");
        InputSelect inputSelect;
        String idMarca = getIdMarcaDistribuidorDigital();
        if ("0000000000".equals(prospecto.getValue("IdTipoDeCompra")))
            inputSelect = getInputSelect("IdTipoDeCompra", "Forma de pago", getParametroDeSistema("Prospectos", "IdTipoDeCompra"));
        else
            inputSelect = getInputSelect("IdTipoDeCompra", "Forma de pago", prospecto.getValue("IdTipoDeCompra"));
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        inputSelect.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre From " + getSessionValue("Marca") + ".TiposDeCompra Where Activo <> 0 " + w + " Order By Nombre", "(Seleccionar)");
        layout.add(inputSelect);
        layout.addCol("70%");
        layout.addRow();
        layout.addCol();
        label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Que monto tienes destinado para tu compra?");
        layout.add(label);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol("30%");
        ProspectosDatosAdicionales datosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        datosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
        layout.add(new InputText("Apartado", "", 10, datosAdicionales.isEmpty("Apartado") ? "0" : datosAdicionales.getValue("Apartado")));
        layout.addCol("70%");
        frame.add(layout);
        if (isValidParameter("AccionRapida"))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        else
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "FP");
        super.add(frame);
    }

    private static String escapeAttribute(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }


}
