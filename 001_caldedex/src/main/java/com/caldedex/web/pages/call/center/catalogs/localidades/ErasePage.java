/*
 * Renders the Localidades form in delete mode, which loads the row by its IdLocalidad request
 * parameter just as update mode does.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {

    public ErasePage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        initForm(CommonConstants.TransactionType.Delete);
    }        
    
}
