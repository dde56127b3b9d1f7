/*
 * Shows the read-only summary of one demonstration route, selected by the IdRuta request
 * parameter, through the shared initFormDatos.
 */
package com.caldedex.web.pages.rutas.demo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage
{
    public DatosPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        initFormDatos(); 
    }
    
}
