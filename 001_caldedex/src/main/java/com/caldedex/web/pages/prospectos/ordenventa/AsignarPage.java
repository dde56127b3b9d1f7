/*
 * Handles the assign request by passing the insert transaction type to the inherited viewerForm;
 * the work itself is done by FormPage.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsignarPage extends FormPage {

    public AsignarPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        
        viewerForm(CommonConstants.TransactionType.Insert);
    }

}
