/*
 * Saves edits to an existing Pauta after checking that no other row already uses the requested
 * orden. The first search leaves out the row being edited, so keeping the same orden passes. The
 * same object then reloads that row by idpauta, takes the new nombre, descripcion and orden, and
 * updates it. The active flag stays as loaded.
 */
package com.caldedex.web.pages.catalogs.pauta;

import com.caldedex.web.common.database.caldedex.marca.Pauta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        //Se obtiene el Pauta
        Pauta pauta = new Pauta(getDatasource(getServerPoolName()), getBrandDatabase());
        // Example: editing idpauta 5 with orden 3 is refused only if some row other than 5 has
        // orden 3.
        pauta.search("orden = '" + escapeSql(getParameter("orden")) + "' and idpauta <> '" + escapeSql(getParameter("idpauta")) + "'");

        if (pauta.isEmpty()) {
            //Se obtiene el Pauta
            pauta.search("idpauta = '" + escapeSql(getParameter("idpauta")) + "'");
            //Se pasan los parametros
            pauta.setValue("nombre", getParameter("nombre"));
            pauta.setValue("descripcion", getParameter("descripcion"));
            pauta.setValue("orden", getParameter("orden"));
            pauta.getUpdateSentences();
            // Ejecutar el query
            if (pauta.update(false)) {
                // Mensaje de exito
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Pauta");
                getResponseScript().addMessage("Se ha actualizado la Pauta correctamente.");
                getResponseScript().showMessage();
                // Regreso al index
                getResponseScript().redirect(appURL + "index.html");
            } else {
                // Mensaje de error
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Pauta");
                getResponseScript().addError("El nombre ingresado ya existe.");
                getResponseScript().showMessage();
            }
        } else {
            // Mensaje de error
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Pauta");
            getResponseScript().addError("El orden ingresado ya existe");
            getResponseScript().showMessage();

        }

    }

}
