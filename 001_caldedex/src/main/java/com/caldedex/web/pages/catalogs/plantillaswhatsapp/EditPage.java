/*
 * Opens the WhatsApp template form in update mode, where FormPage loads the record named by
 * IdPlantilla, shows its number and stored date, and posts to update.html.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite el formulario para editar una Plantilla de WhatsApp
 */
public class EditPage extends FormPage {

    public EditPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        initForm(CommonConstants.TransactionType.Update);
    }
}
