/*
 * Opens the question form under Update, so initForm's Guardar button posts the edited fields to
 * update.html.
 */
package com.caldedex.web.pages.call.center.catalogs.preguntas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }
}
