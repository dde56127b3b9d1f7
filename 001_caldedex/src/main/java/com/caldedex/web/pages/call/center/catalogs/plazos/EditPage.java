/*
 * Shows the plazo form for editing; the Update transaction makes initForm load the record named by
 * the request's primary-key parameters before building inputs.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage{
    public EditPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
                initForm(CommonConstants.TransactionType.Update);
    }
}
