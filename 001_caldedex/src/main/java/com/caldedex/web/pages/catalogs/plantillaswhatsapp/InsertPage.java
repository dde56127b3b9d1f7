/*
 * Creates a WhatsApp template from the submitted form. It fills a new table object from the
 * request for an Insert transaction and runs the insert. On success it shows a confirmation and
 * returns to the list, and on failure it shows a message instead.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasWhatsApp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite insertar un nuevo registro de Plantilla de WhatsApp
 * 
 */
public class InsertPage extends FormPage {
    
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        PlantillasWhatsApp plantillaswhatsapp = new PlantillasWhatsApp(getDatasource(getServerPoolName()), getDealerDatabase());     

        // The insert runs only when isEmpty() reports true on the freshly built table object;
        // otherwise the page writes nothing and shows no message.
        if (plantillaswhatsapp.isEmpty()) {
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { plantillaswhatsapp });

            plantillaswhatsapp.getInsertSentences();
            if (plantillaswhatsapp.insert(false)) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(FormPage.appTitle);
                getResponseScript().addMessage("Se ha Agregado la Plantilla de WhattsApp correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect(FormPage.appURL + "index.html");
            }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(FormPage.appTitle);
                // The failure path reports through addMessage rather than addError, unlike the
                // failure path in DeletePage.
                getResponseScript().addMessage("Error por caracter.");
                getResponseScript().showMessage();
            }
           
        }
    }
}
