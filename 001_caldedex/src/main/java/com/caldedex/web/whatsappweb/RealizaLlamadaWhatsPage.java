/*
 * Handles a WhatsApp call request: after base setup, it looks up the prospect named by the
 * IdProspecto parameter, then has the page script open a WhatsApp send link for the Telefono
 * parameter in a new window.
 */
package com.caldedex.web.whatsappweb;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RealizaLlamadaWhatsPage extends FormularioWhatsap{

    //<editor-fold defaultstate="collapsed" desc="Constructores">
    public RealizaLlamadaWhatsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
        // Se duplican las comillas simples para que el valor no rompa la consulta
        String idProspecto = this.getParameter("IdProspecto");
        // A missing IdProspecto gives the condition IdProspecto='null'.
        prospecto.search(" IdProspecto='"+(idProspecto == null ? null : idProspecto.replace("'", "''"))+"' ");
        
        this.getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone="+this.getParameter("Telefono"), 0, 0, 800, 500);
     }      
    //</editor-fold>

    
}
