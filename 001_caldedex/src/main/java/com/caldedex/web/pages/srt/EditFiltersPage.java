/*
 * Prepares the reporting tool to edit a saved filter by dropping the stored condition and order
 * criteria from the session, recording the chosen filter as filtrosActivo, and then calling
 * initCALDEDEXReportingTool with true.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditFiltersPage extends FormPage{
    
    public EditFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // getSession(false) returns null when no session exists, so these lines need one already
        // open.
        request.getSession(false).setAttribute("filtros.criterios", null);
        request.getSession(false).setAttribute("filtrosOrder.criteriosOrder", null);
        // The filter is stored as "IdBusqueda Titulo", for example "7 Ventas".
        request.getSession(false).setAttribute("filtrosActivo", getParameter("IdBusqueda") + " " + getParameter("Titulo"));
        initCALDEDEXReportingTool(true);
    }
}
