package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the attachments form of a support order.
 */
public class AttachmentsPage
    extends FormPage
    {
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public AttachmentsPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        initFormAttachment(CommonConstants.TransactionType.Update);
        }
    }
