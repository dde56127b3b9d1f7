/*
 * Checks that a grid row is selected and, if so, opens the profiling modal on define.html with the
 * unit's data in its query string; otherwise it shows an alert. addParametersFlotillas builds that
 * query string from the request and renames the grid's own fields. encodeParameter URL-encodes
 * each value.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import com.caldedex.web.pages.gmail.manager.FormPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: ValidarPerfilamientoPage </p>
 * <p>Description: Clase para validar que el gridVentasEspeciales tenga informacion y seleccionado un registro
 * para abrir la ventana modal para realizar el perfilamiento.</p>
 */

public class ValidarPerfilamientoPage extends FormPage {

    public ValidarPerfilamientoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // A row index of "-1" means nothing is selected, and Count must also be present for the
        // dialog to open.
        if (isValidParameter("Count") && isValidParameter("GridVentasEspecialesRow") &&
            !getParameter("GridVentasEspecialesRow").equals("-1")) {
            addParametersFlotillas();

            // Builds the title suffix from raw values: Auto "Sedan", ModeloGrid "2020", Producto
            // "Base" and Color "Rojo" give " - Sedan - 2020 - Base - Rojo".
            String datos = " - " + getParameter("Auto") + " - " + getParameter("ModeloGrid") + " - " + getParameter("Producto") + " - " + getParameter("Color");
            getResponseScript().openModalDialog("Perfilamiento " + ("1".equals(getParametroDeSistema("CotizacionPeru", "HabilitarCase")) ? "Cliente" : "de flotilla") + datos, getURL("ventas/prospectos/profile/define.html" + addParametersFlotillas()));
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar el registro a perfilar.");
            getResponseScript().showMessage();
        }
    }

    public String addParametersFlotillas() {
        // Only NuevoProspecto is appended without a leading ampersand, so when it is absent the
        // string begins "?&", for example "?&IdProspecto=10&GridVentasEspecialesRow=3".
        String parameters = "?";

        if (isValidParameter("NuevoProspecto")) {
            parameters += "NuevoProspecto=" + encodeParameter(getParameter("NuevoProspecto"));
        }

        if (isValidParameter("IdProspecto")) {
            parameters += "&IdProspecto=" + encodeParameter(getParameter("IdProspecto"));
        }

        if (isValidParameter("IdProceso")) {
            parameters += "&IdProceso=" + encodeParameter(getParameter("IdProceso"));
        }

        // From here on every parameter is appended even when absent, and IdAutoGrid, ModeloGrid,
        // IdProductoGrid and IdColorGrid are renamed to the names DefinePage reads.
        parameters += "&GridVentasEspecialesRow=" + encodeParameter(getParameter("GridVentasEspecialesRow"));

        parameters += "&IdAuto=" + encodeParameter(getParameter("IdAutoGrid"));

        parameters += "&Auto=" + encodeParameter(getParameter("Auto"));

        parameters += "&Modelo=" + encodeParameter(getParameter("ModeloGrid"));

        parameters += "&IdProducto=" + encodeParameter(getParameter("IdProductoGrid"));

        parameters += "&Producto=" + encodeParameter(getParameter("Producto"));

        parameters += "&IdColor=" + encodeParameter(getParameter("IdColorGrid"));

        parameters += "&Color=" + encodeParameter(getParameter("Color"));

        return parameters;
    }

    private String encodeParameter(String value) {
        try {
            // String.valueOf turns a null value into the text "null", which is then encoded. Every
            // Java platform must support UTF-8, so the catch branch that returns an empty string
            // is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
