package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clears the filters of the index page.
 */
public class ClearPage
    extends FormPage
{
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public ClearPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        cleanSessionVariable("OrdeneDeSoporte.Filter");

        getResponseScript().redirect("soporte/distribuidor/ordenesdesoporte/index.html");
        }
    }
