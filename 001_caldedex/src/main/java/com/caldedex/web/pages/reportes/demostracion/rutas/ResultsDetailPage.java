/*
 * Detail results page that builds itself at construction by passing the tipoResult parameter to
 * FormPageResultsDetail.initForm(String).
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Results page
 */
public class ResultsDetailPage extends FormPageResultsDetail {

    public ResultsDetailPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(getParameter("tipoResult"));
    }
}
