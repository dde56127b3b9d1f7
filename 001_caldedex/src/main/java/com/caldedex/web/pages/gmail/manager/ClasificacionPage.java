/*
 * Opens FormPage's classification form in Update transaction mode; initFormClasificacion does all
 * the building.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClasificacionPage extends FormPage {

    public ClasificacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormClasificacion(CommonConstants.TransactionType.Update);
    }
}
