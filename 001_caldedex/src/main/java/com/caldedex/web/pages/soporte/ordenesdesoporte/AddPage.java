package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Add Page
 *
 */
public class AddPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================
    /**
     * Constructs a new module Insert page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public AddPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // Insert mode makes the shared form open empty for a new order. EditPage uses the same
          // form in Update mode, and ErasePage uses it in Delete mode.
          super.initForm(CommonConstants.TransactionType.Insert);
      }

    
  }
