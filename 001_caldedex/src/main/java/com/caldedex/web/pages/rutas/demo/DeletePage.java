/*
 * Flips the active flag of one demonstration route, found by the Clave request parameter, and
 * writes the change. It answers with a script that shows a message and, on success, redirects to
 * the route list.
 */
package com.caldedex.web.pages.rutas.demo;

import com.caldedex.web.common.database.caldedex.distribuidor.Rutas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase permite bloquear/desbloquear UNA RUTAS DE DEMOSTRACION
 */
public class DeletePage extends FormPage
{
    public DeletePage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        
        // The record is loaded before the session check; the Clave value passes through escapeSql
        // so that a quote in it stays inside the SQL literal.
        final Rutas ruta = new Rutas(getDatasource(getServerPoolName()), getDealerDatabase());
        ruta.search("IdRuta = '" + escapeSql(getParameter("Clave")) + "'");
        
        if(isValidSession())
        {
            // Any value other than "1" counts as inactive: "1" becomes "0", while "0" or anything
            // else becomes "1".
            if(ruta.getValue("Activo").equals("1"))
                ruta.setValue("Activo", "0");
            else 
                ruta.setValue("Activo", "1");

            ruta.getUpdateSentences(); 

            if(ruta.update(false)) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Rutas Demostracion");
                getResponseScript().addMessage("Se ha bloqueado/desbloqueado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("rutas/demo/index.html");
            }
            else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Rutas Demostracion");
                getResponseScript().addError("Error al bloquear/desbloquear.");
                getResponseScript().showMessage();
            }
        }
    }
    
    private void getDatos(final Rutas ruta)
    {
        if(isValidParameter("Nombre"))
            ruta.setValue("Nombre", getParameter("Nombre"));
        
        if(ruta.getValue("Activo").equals("0"))
            ruta.setValue("Activo", "1");
        else 
            ruta.setValue("Activo", "0");
    }
}
