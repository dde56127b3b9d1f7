/*
 * Renders the Localidades form in update mode, which makes FormPage.initForm load the row matching
 * the IdLocalidad request parameter.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

    public EditPage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }        
    
}
