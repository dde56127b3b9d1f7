/*
 * Prepares the follow-up form as an update transaction through the inherited initForm; all field
 * handling comes from the FormPage base.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SeguimientoCumplirPage extends FormPage {
    public SeguimientoCumplirPage(HttpServletRequest request,
        HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Update);
    }
}
