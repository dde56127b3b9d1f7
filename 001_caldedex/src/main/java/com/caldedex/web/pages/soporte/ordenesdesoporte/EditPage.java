package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Edit Page
 *
 */
public class EditPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================

    /**
     * Constructs a new module update page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public EditPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          // Update mode loads the selected order into the shared form so it can be edited.
          super.initForm(CommonConstants.TransactionType.Update);
      }
    
  }
