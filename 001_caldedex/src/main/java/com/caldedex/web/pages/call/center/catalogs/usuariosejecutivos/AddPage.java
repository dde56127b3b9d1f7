/*
 * Builds the executive-user form page in insert mode, passing the insert transaction type and true
 * to the shared form setup.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    public AddPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);
        initForm(CommonConstants.TransactionType.Insert, true);
    }
}
