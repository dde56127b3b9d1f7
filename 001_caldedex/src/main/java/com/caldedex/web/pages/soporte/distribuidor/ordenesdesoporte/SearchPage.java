package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Is called when the user decides to filter the information on the index page.
 */
public class SearchPage
    extends FormPage
{
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public SearchPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        setSessionVariable("OrdeneDeSoporte.Filter",new OrdenesDeSoporteFilter(Integer.parseInt(getParameter("idStatus")), getParameter("IdModulo"),getParameter("idSoporte"), getParameter("IdAtendido"), getParameter("FechaOrdenYear"), getParameter("FechaOrdenMonth"), getParameter("FechaOrdenDay")));

        getResponseScript().hideModalDialog();

        getResponseScript().redirect("soporte/distribuidor/ordenesdesoporte/index.html");
        }
    }
