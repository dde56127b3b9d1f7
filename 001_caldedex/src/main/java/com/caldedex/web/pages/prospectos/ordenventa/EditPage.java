/*
 * Handles the edit request by calling the inherited comunForm, as AddPage does, but with the
 * update type and true as the flag.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

    public EditPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        
        comunForm(CommonConstants.TransactionType.Update, true);
    }

}
