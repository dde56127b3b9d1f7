/*
 * Saves a new demonstration route from the submitted form when the session is valid. It answers
 * with a script that shows the result and, on success, returns to the list.
 */
package com.caldedex.web.pages.rutas.demo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Rutas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase permite registrar una nueva ruta de demostracion en la base de datos
 */
public class InsertPage extends FormPage
{   
    public InsertPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);

        final Rutas ruta = new Rutas(getDatasource(getServerPoolName()), getDealerDatabase());
        
        if( isValidSession() )
        {
            // After the request values are copied into the record, Activo, IdMarca and
            // IdDistribuidor are overwritten. A new route therefore always starts active and
            // belongs to the session's brand and distributor, whatever was submitted for those
            // fields.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ruta});
            ruta.setValue("Activo","1");
            ruta.setValue("IdMarca", getSessionValue("IdMarca"));
            ruta.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
            ruta.getInsertSentences(); 

            if( ruta.insert(false) ) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Rutas Demostracion");
                getResponseScript().addMessage("Se ha insertado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("rutas/demo/index.html");
            }
            else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Rutas Demostracion");
                getResponseScript().addError("Error al insertar.");
                getResponseScript().showMessage();
            }
        }
    }
}
