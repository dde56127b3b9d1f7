package com.caldedex.web.pages.reportes.statuscredito;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Search filters page for statuscredito action.
 *
 */
public class SearchFiltersPage extends FormPage {

    /**
     * Standar constructor method
     * @param request Parent HttpServletRequest object
     * @param response Parent HttpServletResponse object
     */
    public SearchFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        // No report content is rendered here; only the base page setup runs.
        super(request, response);
    }
}
