package com.caldedex.web.pages.soporte.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClearPage extends FormPage
  {
    // ============
    // Constructors
    // ============
    /**
     * Constructs a new module clear page.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public ClearPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
    {
        super(petitionRequest, petitionResponse);

        // The session key is spelled "OrdeneDeSoporte.Filter". It must match the key used by
        // SearchPage exactly, or the filter will not be cleared.
        cleanSessionVariable("OrdeneDeSoporte.Filter");
        getResponseScript().redirect("soporte/ordenesdesoporte/index.html");

    }
  }
