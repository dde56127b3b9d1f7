/*
 * Builds the export dialog through FormPage.initFormExport, then re-adds the report's date parts
 * and filter values, taken from the incoming request, as page parameters under the same names
 * getSentenceCall reads.
 */
package com.caldedex.web.pages.reportebdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportarPage extends FormPage {
    
    public ExportarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormExport();
        // FechaIDay is added further down, next to the other filters.
        addParameter("FechaIYear", getParameter("FechaIYear"));
        addParameter("FechaIYear", getParameter("FechaIYear"));
        addParameter("FechaIMonth", getParameter("FechaIMonth"));
        addParameter("FechaFYear", getParameter("FechaFYear"));
        addParameter("FechaFMonth", getParameter("FechaFMonth"));
        addParameter("FechaFDay", getParameter("FechaFDay"));
        
         addParameter("tipo", getParameter("tipo"));
         addParameter("IdFuente", getParameter("IdFuente"));
         addParameter("IdSubcampana", getParameter("IdSubcampana"));
         addParameter("FechaIDay", getParameter("FechaIDay"));
         addParameter("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
        
    }
}
