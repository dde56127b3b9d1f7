/*
 * Opens the shared accessory form from FormPage in insert mode, so no record is loaded and every
 * field is an editable input.
 */
package com.caldedex.web.pages.productos.accesorios;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {	
    /**
     * Constructor
     * @param request
     * @param response
     */
    public AddPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Insert);
    }
}
