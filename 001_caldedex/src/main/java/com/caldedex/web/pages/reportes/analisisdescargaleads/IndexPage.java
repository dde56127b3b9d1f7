package com.caldedex.web.pages.reportes.analisisdescargaleads;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina inicial del reporte de análisis de descargas de leads.
 *
 */
public class IndexPage extends FormPage {

    /**
     * Constructor
     *
     * @param parentRequest ServletRequest
     * @param parentResponse ServletResponse
     * @throws java.lang.Exception
     */
    public IndexPage(HttpServletRequest parentRequest, HttpServletResponse parentResponse) throws Exception {
        // The page is built inside the constructor, so creating the object renders the filter
        // form.
        super(parentRequest, parentResponse);
        initFormFilters();
        // Stylesheet for the TableView grids that ResultsPage sends into this page's containers.
        addLink(getStyle("tableview.css"));
    }
}
