package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Close Page
 *
 */
public class CerrarPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================

    /**
     * Constructs a new module close page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public CerrarPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // Closing uses its own form initialiser in Update mode, and the close is saved later by
          // CerrarSavePage.
          super.initFormCerrar(CommonConstants.TransactionType.Update);
   
      }
    
  }
