package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The window that enabling Autocosmos opens: the data to type into the portal's lead notifications. */
public class DatosAutocosmosPage extends FormPage2 {

    public DatosAutocosmosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Insert);
    }
}
