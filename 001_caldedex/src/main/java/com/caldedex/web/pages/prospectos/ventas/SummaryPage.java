package com.caldedex.web.pages.prospectos.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de resumen del modulo de ventas.
 *
 */
public class SummaryPage extends FormPage {

    /**
     * Constructor.
     *
     * @param request
     * @param response
     */
    public SummaryPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);
        initSummary();
    }
}
