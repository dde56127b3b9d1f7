/*
 * Builds the Pauta insert form by calling FormPage.initForm with the Insert transaction type, so
 * the form posts to insert.html.
 */
package com.caldedex.web.pages.catalogs.pauta;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Proceso para la agregacion de Pautas
 */
public class AddPage extends FormPage {

    public AddPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        //Pantalla
        initForm(CommonConstants.TransactionType.Insert);
    }

}
