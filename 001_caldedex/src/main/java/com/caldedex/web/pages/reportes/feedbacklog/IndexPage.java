package com.caldedex.web.pages.reportes.feedbacklog;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
    /**
     * Constructor de la clase, se crea formulario de reporte.
     *
     * @param request  - solicitud recibida por el aplicacion de servidor para el servicio especificado.
     * @param response - respuesta generado por la aplicacion de servidor para el servicio especificado.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        // The filters are built before the style sheet link is added.
        super(request, response);
        // Genera el formulario de filtros
        initFormFilters();

        // Agrega las hojas de estilo necesarias
        addLink(getStyle("tableview.css"));
    }
}
