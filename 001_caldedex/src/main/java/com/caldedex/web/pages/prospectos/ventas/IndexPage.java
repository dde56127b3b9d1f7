package com.caldedex.web.pages.prospectos.ventas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de inicio del modulo de ventas.
 *
 */
public class IndexPage extends FormPage {

    /**
     * Constructor.
     *
     * @param request
     * @param response
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);
        initForm(CommonConstants.TransactionType.Insert);
    }
}
