/*
 * Toggles a template between active and inactive instead of deleting it. It needs an IdPlantilla
 * parameter, loads that row, flips its Activo flag and writes the row back. It then reports the
 * result in a script message, and on success sends the browser back to the listing.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasSms;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

  public DeletePage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);

    if (isValidParameter("IdPlantilla")) {

      PlantillasSms plantillassms = new PlantillasSms(getDatasource(getServerPoolName()), getDealerDatabase());

      // The id is escaped with sqlLiteral and quoted, so the search compares IdPlantilla as text.
      plantillassms.search("IdPlantilla = '" + sqlLiteral(getParameter("IdPlantilla")) + "'");

      // With no valid session the row is loaded, but nothing is changed and no message is shown.
      if (isValidSession()) {

        // Only the stored text "0" counts as inactive: "0" becomes 1, and any other value, such as
        // "1", becomes 0.
        if (plantillassms.getValue("Activo").equals("0")) {
          plantillassms.setValue("Activo", 1);
        } else {
          plantillassms.setValue("Activo", 0);
        }

        plantillassms.getUpdateSentences();
        if (plantillassms.update(false)) {
          getResponseScript().cleanMessage();
          getResponseScript().setMessageTitle("SMS");
          getResponseScript().addMessage("La Plantilla SMS se ha bloqueado/desbloqueado correctamente.");
          getResponseScript().showMessage();
          getResponseScript().redirect("catalogs/plantillassms/index.html");
        } else {
          getResponseScript().cleanMessage();
          getResponseScript().setMessageTitle("SMS");
          getResponseScript().addError("Error al bloquear/desbloquear la Plantilla SMS.");
          getResponseScript().showMessage();
        }
      }
    } else {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("SMS");
      getResponseScript().addError("Se debe seleccionar una Plantilla de WhattsApp.");
      getResponseScript().showMessage();
    }
  }
}
