package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage {

    /**
     * Constructor of this page.
     *
     * @param request received object of this page.
     * @param response response object of this page.
     */
    public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initSummary();
    }
}
