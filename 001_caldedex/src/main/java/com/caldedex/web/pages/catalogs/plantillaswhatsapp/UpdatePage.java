/*
 * Saves edits to an existing WhatsApp template. It loads the row named by IdPlantilla, sets only
 * Titulo and Contenido from the posted values, and writes the row back, so Activo and FechaEnvio
 * are not set here.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasWhatsApp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite la actualizacion del registro de una Plantilla de WhatsApp
 *
 */
public class UpdatePage extends FormPage {
    
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
                
        PlantillasWhatsApp plantillaswhatsapp = new PlantillasWhatsApp(getDatasource(getServerPoolName()), getDealerDatabase());

        if (plantillaswhatsapp.isEmpty()) {
           
            // The id is escaped with escapeSql before it goes into the quoted search condition.
            plantillaswhatsapp.search("IdPlantilla = '" + escapeSql(getParameter("IdPlantilla"))+ "'");
            plantillaswhatsapp.setValue("Titulo", getParameter("Titulo"));          
            plantillaswhatsapp.setValue("Contenido", getParameter("Contenido")); 
            
            plantillaswhatsapp.getUpdateSentences();
            // Only a successful update shows the confirmation and redirects to the list; when
            // update returns false, the page adds no message.
            if (plantillaswhatsapp.update(false)) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(FormPage.appTitle);               
                getResponseScript().addMessage("Se ha actualizado la Plantilla de WhatsApp Correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect(FormPage.appURL + "index.html");                
            }
        }
    }
}
