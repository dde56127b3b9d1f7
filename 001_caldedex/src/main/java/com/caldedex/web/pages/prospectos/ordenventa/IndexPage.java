/*
 * Starts the order screen by calling the inherited initForm with the insert transaction type,
 * rather than comunForm or viewerForm.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
       
        initForm(CommonConstants.TransactionType.Insert);
    }

}
