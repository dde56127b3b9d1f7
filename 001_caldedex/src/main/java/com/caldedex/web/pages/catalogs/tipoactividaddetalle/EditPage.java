/*
 * Opens the tipo actividad detalle form for an existing record, building it with the Update
 * transaction right after construction.
 */
package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Update);
    }

}
