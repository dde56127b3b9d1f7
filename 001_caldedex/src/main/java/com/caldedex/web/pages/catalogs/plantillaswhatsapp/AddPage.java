/*
 * Opens the WhatsApp template form in insert mode by building the shared FormPage form with the
 * Insert transaction type, whose save button posts to insert.html.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite el formulario para agregar una Plantilla de WhatsApp
 *
 */
public class AddPage extends FormPage {

    public AddPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        initForm(CommonConstants.TransactionType.Insert);
    }
}
