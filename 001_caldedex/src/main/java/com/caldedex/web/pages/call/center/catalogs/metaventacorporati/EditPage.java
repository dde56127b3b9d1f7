/*
 * Shows the goal form in update mode with null defaults, so period, month and sale type come from
 * request parameters and stored goals.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventacorporati;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

    public EditPage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update,null,null,null);
    }    
    
}
