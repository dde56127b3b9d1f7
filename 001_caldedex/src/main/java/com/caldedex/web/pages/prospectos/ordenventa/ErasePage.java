/*
 * Handles the erase request by calling the inherited comunForm with the delete transaction type
 * and false as its flag.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {

    public ErasePage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        
        comunForm(CommonConstants.TransactionType.Delete, false);
    }

}
