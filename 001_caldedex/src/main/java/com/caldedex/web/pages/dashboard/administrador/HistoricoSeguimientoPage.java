/*
 * Declares a page that only runs the FormPage setup on the request and response and adds nothing
 * else.
 */
package com.caldedex.web.pages.dashboard.administrador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistoricoSeguimientoPage extends FormPage {

    public HistoricoSeguimientoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

}
