package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reassign Page
 *
 */
public class ReasignarPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================

    /**
     * Constructs a new module reassign page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public ReasignarPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // Reassigning uses its own form initialiser in Update mode, and ReasignarSavePage saves
          // the result.
          super.initFormReasignar(CommonConstants.TransactionType.Update);
   
      }
    
  }
