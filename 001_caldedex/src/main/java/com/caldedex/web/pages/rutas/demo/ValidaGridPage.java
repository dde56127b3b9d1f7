/*
 * Decides where the edit and block buttons of the route grid lead. With a selected Clave it opens
 * edit.html when tipo is edit and erase.html for any other tipo; without one it shows an error
 * asking the user to select a route.
 */
package com.caldedex.web.pages.rutas.demo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase verifica si se selecciono algun dato al hacer clic en editar/eliminar
 */
public class ValidaGridPage extends FormPage
{
    public ValidaGridPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        
        if(isValidParameter("Clave"))
        {
            if(getParameter("tipo").equals("edit"))
                getResponseScript().navigateTo("rutas/demo/edit.html");
            else 
                getResponseScript().navigateTo("rutas/demo/erase.html");
        }
        else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Rutas Demostracion");
            getResponseScript().addError("Se debe de seleccionar una Ruta de Demostracion.");
            getResponseScript().showMessage();
        }
    }
}
