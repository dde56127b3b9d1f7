/*
 * Entry page for the Colombian quotation. Constructing it builds the whole inherited form in
 * insert mode at once, so callers make no further call.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage
    extends FormPage{

    public IndexPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        initForm(CommonConstants.TransactionType.Insert);
    }

}
