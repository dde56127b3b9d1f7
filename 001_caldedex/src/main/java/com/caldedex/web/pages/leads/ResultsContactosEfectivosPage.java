/*
 * Shows the "Historico de Contactos Efectivos" detail grid of the leads report. The constructor
 * initialises the application frame with the shared list title and builds the grid from a CALL
 * statement. It then adds the grid to the frame and the frame to the page.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsContactosEfectivosPage extends FormPage {

    public ResultsContactosEfectivosPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        initApplicationFrame(appListTitle, false, false);
        Grid myGrid = initGridDetallesPrioridadLeads("Historico de Contactos Efectivos", getQueryContactosEfectivos());
        this.frame.add(myGrid);
        super.add(frame);

    }

    /**
     * Calls CalcularDetalleContactosEfectivos with four quoted arguments: the escaped
     * Identificador, the session IdDistribuidor, and the two hyphen-joined dates. Date parts are
     * concatenated as received, so a month sent as 3 stays 3, not 03.
     */
    private String getQueryContactosEfectivos() {
        return "Call " + getDealerDatabase()
                + ".CalcularDetalleContactosEfectivos('" + sqlValue(getParameter("Identificador"))
                + "', '" + getSessionValue("IdDistribuidor")
                + "', '" + sqlValue(getParameter("FechaInicioYear")) + "-" + sqlValue(getParameter("FechaInicioMonth")) + "-" + sqlValue(getParameter("FechaInicioDay"))
                + "', '" + sqlValue(getParameter("FechaFinYear")) + "-" + sqlValue(getParameter("FechaFinMonth")) + "-" + sqlValue(getParameter("FechaFinDay")) + "');";

    }

}
