/*
 * Shows the password change form: the constructor builds it through FormPage.initFormPassword for
 * an Update transaction.
 */
package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPasswordPage extends FormPage {

    public EditPasswordPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormPassword(CommonConstants.TransactionType.Update);
    }
}
