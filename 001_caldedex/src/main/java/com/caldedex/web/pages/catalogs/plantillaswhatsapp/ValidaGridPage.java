/*
 * Checks that a grid row was selected before moving on. With an IdPlantilla present and tipo equal
 * to "edit", the browser goes to edit.html; any other tipo does nothing, and a missing id shows an
 * error.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Valida la seleccion de un registro en el grid
 *
 */
public class ValidaGridPage extends FormPage {
    
    public ValidaGridPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if (isValidParameter("IdPlantilla")) {
            
            if (getParameter("tipo").equals("edit")) {
                getResponseScript().navigateTo(FormPage.appURL + "edit.html");
            } 
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(FormPage.appTitle);
            getResponseScript().addError("Se debe seleccionar una Plantilla de WhatsApp.");
            getResponseScript().showMessage();
        }
    }
}
