/*
 * Saves a new Pauta from the submitted form after first checking that no row already uses the
 * requested orden. If that search finds nothing, the same Pauta object is filled from the request
 * and inserted. A message is shown in every case, and success redirects to the listing.
 */
package com.caldedex.web.pages.catalogs.pauta;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.marca.Pauta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        //Se obtiene el Pauta
        Pauta pauta = new Pauta(getDatasource(getServerPoolName()), getBrandDatabase());
        // A match here means the orden is taken, and no insert is tried.
        pauta.search("orden = '" + escapeSql(getParameter("orden")) + "'");

        if (pauta.isEmpty()) {
            // Fills the Pauta, whose search came back empty, from the request fields before the
            // insert statement is prepared.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{pauta});
            pauta.getInsertSentences();
            // Ejecutar el query
            if (pauta.insert(false)) {
                // Mensaje de exito
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Pauta");
                getResponseScript().addMessage("Se ha insertado la Pauta correctamente.");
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
