/*
 * Renders the Localidades form in insert mode, so FormPage.initForm runs no record search and
 * every field starts from an unloaded record.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    public AddPage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        initForm(CommonConstants.TransactionType.Insert);
    }        
    
}
