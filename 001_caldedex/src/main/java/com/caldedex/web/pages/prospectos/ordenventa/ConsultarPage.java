/*
 * Handles the consult request by calling the inherited viewerForm with the update transaction
 * type.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsultarPage extends FormPage {

    public ConsultarPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        viewerForm(CommonConstants.TransactionType.Update);
    }

}
