package com.caldedex.web.pages.reportes.statuscredito;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Index page for statuscredito action.
 *
 */
public class IndexPage extends FormPage {

    /**
     * Standar constructor method
     * @param request Parent HttpServletRequest object
     * @param response Parent HttpServletResponse object
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        // The constructor renders the whole summary report.
        super(request, response);
        processAnalisisStatusCredito();
    }
}
