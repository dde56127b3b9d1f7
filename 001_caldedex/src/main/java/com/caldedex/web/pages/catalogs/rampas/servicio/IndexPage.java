package com.caldedex.web.pages.catalogs.rampas.servicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

 /**
 * Controlador de la pagina de inicio de Rampas
 *
 **/
public class IndexPage extends FormPage
{
    /**
     * Crea una instancia de la clase IndexPage.
     *
     * @param request Objeto {@link HttpServletRequest} con la información de la solicitud recibida,
     * los parámetros, sesión y cookies de la aplicación.
     * @param response Objeto {@link HttpServletResponse} que sirve para generar los datos de respuesta del servidor.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        // The list page only renders the service ramp grid, which takes its rows from
        // getSummarySentence.
        super(request, response);
        initGridIndex(appListTitle, appTitle, false, false);
    }
}
