/*
 * Clears the divRest container and refills it with the restriction panel from divRestricciones for
 * the IdEjecutivo request parameter, passing false as its flag.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RestriccionEjecutivoPage extends EjecutivosModalPage {

    public RestriccionEjecutivoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer("divRest");
        getResponseScript().setContainerContent("divRest",divRestricciones(getParameter("IdEjecutivo"),false).getContent());
        
    }
    
}
