package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the form to delete a support order.
 */
public class ErasePage
    extends FormPage
    {
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public ErasePage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        initForm(CommonConstants.TransactionType.Delete);
        }
    }
