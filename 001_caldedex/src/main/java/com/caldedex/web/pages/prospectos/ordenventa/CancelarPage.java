/*
 * Calls the inherited viewerForm with the delete transaction type; unlike CancelPage, its own code
 * reads no parameters and touches no table.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelarPage extends FormPage {

    public CancelarPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        
        viewerForm(CommonConstants.TransactionType.Delete);
    }
}
