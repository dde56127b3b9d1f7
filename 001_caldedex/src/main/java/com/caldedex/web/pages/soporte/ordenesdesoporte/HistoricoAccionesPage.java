package com.caldedex.web.pages.soporte.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistoricoAccionesPage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new page showing the history of actions.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public HistoricoAccionesPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
        {

            super(petitionRequest, petitionResponse);

            // The work is done by the inherited getHistoricoAcciones.
            super.getHistoricoAcciones();

        }


   }
