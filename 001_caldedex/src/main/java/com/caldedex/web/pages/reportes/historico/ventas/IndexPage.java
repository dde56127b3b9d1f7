package com.caldedex.web.pages.reportes.historico.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
    /**
     * Constructor principal de la pagina
     *
     * @param request Peticion del navegador al servidor
     * @param response Respuesta del servidor para el navegador
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        addLink(getStyle("tableview.css"));

        initFormFilters();
    }
}
