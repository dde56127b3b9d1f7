/*
 * Opens the promotional-message form in update mode, loading the message named by IdMensaje and
 * pointing its save button at update.html.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {
    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.initForm(CommonConstants.TransactionType.Update);
    }
}
