package com.caldedex.web.pages.system.design;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de formulario para la edición de los datos generales de un sistema
 */
public class EditPage extends FormPage {
    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Update);
    }
}
