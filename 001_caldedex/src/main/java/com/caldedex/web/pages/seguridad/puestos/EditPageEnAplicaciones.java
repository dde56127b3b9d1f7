/*
 * Opens the plain puesto form from the aplicaciones screens in update mode, loading the row named
 * by the IdPuesto request parameter.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPageEnAplicaciones extends FormPage {

    public EditPageEnAplicaciones(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initFormEnAplicaciones(CommonConstants.TransactionType.Update, false);
    }

}
