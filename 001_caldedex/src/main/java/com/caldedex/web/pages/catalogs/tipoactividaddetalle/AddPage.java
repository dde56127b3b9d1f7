/*
 * Opens the tipo actividad detalle form for a new record by building it with the Insert
 * transaction right after construction.
 */
package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    public AddPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Insert);
    }

}
