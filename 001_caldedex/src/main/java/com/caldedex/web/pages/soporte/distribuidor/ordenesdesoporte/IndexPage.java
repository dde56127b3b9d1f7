package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Displays a list of all support orders.
 */
public class IndexPage
    extends FormPage
    {
    /**
     * Action constructor.
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        initGridIndex("OrdenesDeSoporte", "Órdenes de soporte", true, false);
        }
    }
