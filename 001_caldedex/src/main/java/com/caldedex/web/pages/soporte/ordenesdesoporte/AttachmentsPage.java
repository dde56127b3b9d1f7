package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentsPage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new module attachments page.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public AttachmentsPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
        {

            super(petitionRequest, petitionResponse);

            // Attachments open the form in Update mode because they belong to an order that
            // already exists.
            super.initFormAttachment(CommonConstants.TransactionType.Update);

        }


   }
