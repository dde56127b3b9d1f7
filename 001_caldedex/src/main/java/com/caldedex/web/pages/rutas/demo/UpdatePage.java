/*
 * Applies the submitted changes to one demonstration route, found by the Clave parameter, and
 * writes them back when the session is valid. It then redirects to the list on success or shows an
 * error.
 */
package com.caldedex.web.pages.rutas.demo;

import com.caldedex.web.common.database.caldedex.distribuidor.Rutas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase registra en la base de datos las modificaciones de UNA RUTA DE DEMOSTRACION
 */
public class UpdatePage extends FormPage
{
    public UpdatePage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);

        final Rutas ruta = new Rutas(getDatasource(getServerPoolName()), getDealerDatabase());
        ruta.search("IdRuta = '" + escapeSql(getParameter("Clave")) + "'");

        if(isValidSession())
        {
            getDatos(ruta);
            ruta.getUpdateSentences(); 

            if (ruta.update(false))
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Rutas Demostracion");
                getResponseScript().addMessage("Se ha actualizado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("rutas/demo/index.html");
            }
           else
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Rutas Demostracion");
                getResponseScript().addError("Error al actualizar.");
                getResponseScript().showMessage();
            }
        }
    }
    
    /**
     * Copies only the parameters that are present: Nombre into Nombre, and Estado into the Activo
     * column. Fields that are not submitted keep the values loaded by the search, so an edit that
     * sends only Nombre leaves the route's state unchanged.
     */
    private void getDatos(final Rutas ruta)
    {
        if(isValidParameter("Nombre"))
            ruta.setValue("Nombre", getParameter("Nombre"));
       
       if(isValidParameter("Estado"))
            ruta.setValue("Activo", getParameter("Estado"));
    }
}
