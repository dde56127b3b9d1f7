package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * Validates the grid selection and opens the selected support order.
 *
 */
public class ValidaGridPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================
    /**
     * Constructs a new grid validation page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public ValidaGridPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // Only a present and valid IdSoporte opens the edit page. Otherwise no navigation
          // happens and the user sees an error asking them to select an order.
          if (isValidParameter("IdSoporte"))
            {
              // The id is appended to the query string exactly as it was received, so the edit
              // page receives the same IdSoporte the grid sent.
              getResponseScript().redirect("soporte/distribuidor/ordenesdesoporte/edit.html?IdSoporte="+getParameter("IdSoporte")+"");
            }
          else 
            {
            // The message is cleared before the title and error are set, so no text from an
            // earlier message is shown again.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ordenes de Soporte");
            getResponseScript().addError("Se debe de seleccionar una orden.");
            getResponseScript().showMessage();
            }
      }

    
  }
