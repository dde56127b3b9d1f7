/*
 * Builds the per-prospect detail dialog: a frame with a close button, an Excel export button and
 * the detail grid. The grid's search is started by submitDetalleSearch once the document finishes
 * initializing. The export button either opens the export URL in a new window or submits to a
 * non-export URL, depending on whether TotalGeneral fits under the limit from getMaxRegistros.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallesPage extends FormPage {

    public DetallesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addScriptReference(getScript("adbdc.js"));
        addLink(getStyle("tableview.css"));
        initApplicationFrame(changelanguage("Detalle Por Prospecto"), false, false);
        frame.addLeftButton(getSystemImage("actions/close.png"), changelanguage("Cerrar"), changelanguage("Cierra la ventana")).addEvent("onclick", "top.dialog.hide();");
        // With the default limit of 15000, a TotalGeneral of 20000 takes the else branch and
        // submits to detallessinexportar instead of opening the export.
        if (getParameterDouble("TotalGeneral") <= getMaxRegistros()) {
	        frame.addButton(getSystemImage("actions/excel.png"), changelanguage("Exportar"), changelanguage("Permite exportar la tabla de datos a Excel")).navigateTo("onclick", getURL("reportes/analisisdiariobdc/v20/cac/exportar/detalles.html"), null, CommonConstants.TargetType.Blank, false);
        } else {
        frame.addButton(getSystemImage("actions/excel.png"), changelanguage("Exportar"), changelanguage("Permite exportar la tabla de datos a Excel")).submit("onclick", getURL("reportes/analisisdiariobdc/v20/cac/exportar/detallessinexportar.html"), false);
        }
        frame.add(initGridDataTableDetalle());
        addParameters();
        // The three totals and GraficasFecha are added again explicitly with their incoming values
        // after addParameters.
        addParameter("TotalTipo", getParameter("TotalTipo"));
        addParameter("TotalGeneral", getParameter("TotalGeneral"));
        addParameter("TotalGeneralFecha", getParameter("TotalGeneralFecha"));
        addParameter("GraficasFecha", getParameter("GraficasFecha"));
        // Queued to run at the end of document initialization, after the grid and the parameters
        // above are on the page.
        document.addEndInitialization("submitDetalleSearch();");
        super.add(frame);
    }
    
    /**
     * An empty or "0" MaxRegistrosExport falls back to 15000. Any other value goes through
     * Integer.parseInt, which throws NumberFormatException when it is not an integer.
     */
    private int getMaxRegistros() {
    	String maxReg = getParametroDeSistema("ReporteDiarioBDC", "MaxRegistrosExport");
    	return "".equals(maxReg) || "0".equals(maxReg) ? 15000 : Integer.parseInt(maxReg);
    }
}
