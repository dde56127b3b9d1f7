/*
 * Opens the promotional-message form in insert mode; FormPage then points its save button at
 * insert.html.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    public AddPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.initForm(CommonConstants.TransactionType.Insert);
    }

}
