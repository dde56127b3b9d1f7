/*
 * Handles the add request for an order by calling the inherited comunForm with the insert
 * transaction type and false as its flag.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    public AddPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        
        comunForm(CommonConstants.TransactionType.Insert, false);
    }

}
