/*
 * Entry page for the quote settings; it builds the inherited form with the Insert transaction as
 * soon as it is constructed.
 */
package com.caldedex.web.pages.catalogs.tipo.cambio;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        initForm(CommonConstants.TransactionType.Insert);
    }
    
}
