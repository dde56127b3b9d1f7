package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the summary of the support orders.
 */
public class SummaryPage
    extends FormPage
{
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public SummaryPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        initSummary();
        }
    }
