package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The window that enabling Segunda Mano opens: the dealer's activation address. */
public class DatosSegundaManoPage extends FormPageSegundaMano {

    public DatosSegundaManoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Insert);
    }
}
