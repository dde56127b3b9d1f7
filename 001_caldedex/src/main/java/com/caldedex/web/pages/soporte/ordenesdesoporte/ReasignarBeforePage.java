package com.caldedex.web.pages.soporte.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reassign Before Page
 *
 */
public class ReasignarBeforePage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================

    /**
     * Constructs a new page that opens the reassign dialog for the selected order.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public ReasignarBeforePage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // The reassign dialog needs both a valid session and a selected IdSoporte. If either one
          // is missing, the same "select an order" error is shown.
          if (isValidSession() && isValidParameter("IdSoporte"))
            {
            // getURL builds the dialog address from the relative page path. The id is passed on
            // unchanged.
            getResponseScript().openModalDialog("Reasignar", getURL("soporte/ordenesdesoporte/reasignar.html?IdSoporte="+getParameter("IdSoporte")));
            }
            else 
                {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Ordenes de Soporte");
                getResponseScript().addError("Se debe de seleccionar una orden.");
                getResponseScript().showMessage();
                }
   
      }
   
 }
