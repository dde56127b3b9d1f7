package com.caldedex.web.pages.soporte.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Search Page
 *
 */
public class SearchPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================

    /**
     * Constructs a new module search page that stores the filter in the session.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public SearchPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // The key must match ClearPage's "OrdeneDeSoporte.Filter". A missing or empty idMarca
          // leaves the brand unset; if it is not a number, parseInt throws and nothing is stored.
          String idMarca = getParameter("idMarca");
          setSessionVariable("OrdeneDeSoporte.Filter", new OrdenesDeSoporteFilter(getParameterValues("idStatus"),getParameter("IdModulo"),(idMarca == null || idMarca.trim().isEmpty()) ? null : Integer.valueOf(Integer.parseInt(idMarca.trim())),getParameter("idSoporte"),getParameter("IdAtendido"),getParameter("FechaOrdenYear"),getParameter("FechaOrdenMonth"),getParameter("FechaOrdenDay")));
          // The dialog is hidden before the grid reloads, so the grid picks up the new filter.
          getResponseScript().hideModalDialog();
          getResponseScript().redirect("soporte/ordenesdesoporte/index.html");
   
      }
    
  }
