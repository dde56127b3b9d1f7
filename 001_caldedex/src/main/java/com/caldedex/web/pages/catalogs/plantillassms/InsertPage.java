/*
 * Saves a new template from the posted form. A fresh PlantillasSms is filled from the request, its
 * insert statements are built and run, and a success or failure message is shown; both outcomes
 * redirect to the listing.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasSms;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

  public InsertPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);

    PlantillasSms plantillassms = new PlantillasSms(getDatasource(getServerPoolName()), getDealerDatabase());

    if (plantillassms.isEmpty()) {

      initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { plantillassms });

      // Contenido is read straight from the servlet request rather than through getParameter, and
      // it replaces whatever initTableWithRequest stored for it.
      plantillassms.setValue("Contenido", request.getParameter("Contenido"));
      plantillassms.getInsertSentences();
      if (plantillassms.insert(false)) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("SMS");
        getResponseScript().addMessage("Se ha Agregado la Plantilla SMS correctamente.");
        getResponseScript().showMessage();
        getResponseScript().redirect(appURL+"index.html");
      } else {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("SMS");
        // The failure path also redirects to the listing, so the entered form values are not shown
        // again.
        getResponseScript().addMessage("Error al Agregar.");
        getResponseScript().showMessage();
        getResponseScript().redirect(appURL+"index.html");
      }
    }
  }
}
