/*
 * Shows the "Historico de Contactos Rechazados" detail grid of the leads report. The constructor
 * prepares the application frame with the shared list title and builds the grid from a CALL
 * statement. It adds the grid to the frame, then the frame to the page.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsContactosRechazadosPage extends FormPage {

    public ResultsContactosRechazadosPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        initApplicationFrame(appListTitle, false, false);
        Grid myGrid = initGridDetallesPrioridadLeads("Historico de Contactos Rechazados", getQuerysContactosRechazados());
        this.frame.add(myGrid);
        super.add(frame);

    }

    /**
     * Builds the CalcularDetalleRechazados call from Identificador, the session IdDistribuidor,
     * and the start and end dates, in that order. It is public, unlike the matching builders on
     * the sibling pages. Quotes in request values are doubled, so O'B becomes O''B.
     */
    public String getQuerysContactosRechazados() {

        return "Call " + getDealerDatabase()
                + ".CalcularDetalleRechazados('" + sqlValue(getParameter("Identificador"))
                + "', '" + getSessionValue("IdDistribuidor")
                + "', '" + sqlValue(getParameter("FechaInicioYear")) + "-" + sqlValue(getParameter("FechaInicioMonth")) + "-" + sqlValue(getParameter("FechaInicioDay"))
                + "', '" + sqlValue(getParameter("FechaFinYear")) + "-" + sqlValue(getParameter("FechaFinMonth")) + "-" + sqlValue(getParameter("FechaFinDay")) + "');";
    }

}
