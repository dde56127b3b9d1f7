package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new module Delete page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public ErasePage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // Delete mode reuses the shared form to remove the selected order.
          super.initForm(CommonConstants.TransactionType.Delete);

      }
      

  }
