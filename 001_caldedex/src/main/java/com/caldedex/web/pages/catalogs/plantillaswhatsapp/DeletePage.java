/*
 * Toggles the Activo flag of one WhatsApp template between 0 and 1 instead of removing the row. It
 * loads the record named by the IdPlantilla parameter and flips the flag only for a valid session.
 * It then writes the record back and reports the outcome through the response script, redirecting
 * to the list on success.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasWhatsApp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite bloquear/desbloquear una Plantilla de WhatsApp
 *
 */
public class DeletePage extends FormPage {
    
    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if (isValidParameter("IdPlantilla")) {
            
            PlantillasWhatsApp plantillaswhatsapp = new PlantillasWhatsApp(getDatasource(getServerPoolName()), getDealerDatabase());
            // The id is escaped before it goes into the quoted condition, so a value like 7'x
            // becomes 7''x inside the literal.
            plantillaswhatsapp.search("IdPlantilla = '" + escapeSql(getParameter("IdPlantilla")) + "'");
            
            // Without a valid session nothing is written and no message is shown.
            if (isValidSession()) {
                
                // Any stored value other than "0" counts as active, so "1" becomes 0 and "0"
                // becomes 1.
                if (plantillaswhatsapp.getValue("Activo").equals("0")){
                    plantillaswhatsapp.setValue("Activo", 1);                          
                }  else  {
                    plantillaswhatsapp.setValue("Activo", 0);                    
                }
                // The update sentences are requested before update(false) is called, the same
                // order InsertPage and UpdatePage follow with their own sentence calls.
                plantillaswhatsapp.getUpdateSentences();
                if(plantillaswhatsapp.update(false)) {                    
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle(FormPage.appTitle);
                    getResponseScript().addMessage("La Plantilla de WhattsApp se ha bloqueado/desbloqueado correctamente.");
                    getResponseScript().showMessage();
                    getResponseScript().redirect(FormPage.appURL + "index.html");   
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle(FormPage.appTitle);
                    getResponseScript().addError("Error al bloquear/desbloquear la Plantilla de WhattsApp.");
                    getResponseScript().showMessage();
                }
            }
        }
            else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(FormPage.appTitle);
            getResponseScript().addError("Se debe seleccionar una Plantilla de WhattsApp.");
            getResponseScript().showMessage();
        }
    }
}
