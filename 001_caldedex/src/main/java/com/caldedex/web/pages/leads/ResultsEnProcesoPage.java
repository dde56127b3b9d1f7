/*
 * Shows the "Historico En Proceso" detail grid of the leads report. The constructor initialises
 * the application frame with the shared list title and builds the grid from a CALL statement. It
 * places the grid in the frame and the frame on the page.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsEnProcesoPage extends FormPage {

    public ResultsEnProcesoPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        initApplicationFrame(appListTitle, false, false);
        Grid myGrid = initGridDetallesPrioridadLeads("Historico En Proceso", getQueryEnProceso());
        this.frame.add(myGrid);
        super.add(frame);

    }

    /**
     * Calls CalcularDetalleEnProceso with four quoted arguments: the escaped Identificador, the
     * session IdDistribuidor inserted as is, and the start and end dates joined from their Year,
     * Month and Day parameters. Parts Y, M and D give 'Y-M-D'.
     */
    private String getQueryEnProceso() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleEnProceso('" + sqlValue(getParameter("Identificador"))
                + "', '" + getSessionValue("IdDistribuidor")
                + "', '" + sqlValue(getParameter("FechaInicioYear")) + "-" + sqlValue(getParameter("FechaInicioMonth")) + "-" + sqlValue(getParameter("FechaInicioDay"))
                + "', '" + sqlValue(getParameter("FechaFinYear")) + "-" + sqlValue(getParameter("FechaFinMonth")) + "-" + sqlValue(getParameter("FechaFinDay")) + "');";
    }

}
