package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the history of actions of a support order.
 */
public class HistoricoAccionesPage
    extends FormPage
{
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public HistoricoAccionesPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        getHistoricoAcciones();
        }
    }
