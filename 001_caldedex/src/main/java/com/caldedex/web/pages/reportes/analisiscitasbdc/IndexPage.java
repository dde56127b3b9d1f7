package com.caldedex.web.pages.reportes.analisiscitasbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @see FormPage
 */
public class IndexPage extends FormPage {
    /**
     * Construye la página.
     *
     * @param request  Referencia del objeto que contiene los datos de la solicitud.
     * @param response Referencia del objeto que contiene los datos para la respuesta.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        // The filters are built in the constructor, so creating the page renders the form.
        super(request, response);

        initFormFilters();
        addLink(getStyle("tableview.css"));
    }

}
