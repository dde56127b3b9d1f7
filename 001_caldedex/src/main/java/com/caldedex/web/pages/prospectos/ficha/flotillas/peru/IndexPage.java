/*
 * Opens the fleet sheet form in insert mode as soon as the page object is constructed.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage{
    
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(CommonConstants.TransactionType.Insert);
    }    
}
