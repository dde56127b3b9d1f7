package com.caldedex.web.pages.system.design;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de resumen con los datos generales de un sistema
 */
public class SummaryPage extends FormPage {
    public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initSummary();
    }
}
