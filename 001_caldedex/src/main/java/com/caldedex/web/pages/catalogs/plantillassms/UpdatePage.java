/*
 * Saves edits to an existing template: loads the row by the escaped IdPlantilla, replaces the
 * title and content with the posted values, and writes the row back.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.caldedex.web.common.database.caldedex.distribuidor.PlantillasSms;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

  public UpdatePage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);

    PlantillasSms plantillassms = new PlantillasSms(getDatasource(getServerPoolName()), getDealerDatabase());

    if (plantillassms.isEmpty()) {

      plantillassms.search("IdPlantilla = '" + sqlLiteral(getParameter("IdPlantilla")) + "'");

      // Only Titulo and Contenido are overwritten; Activo and Registro keep their stored values,
      // and the active state is changed through DeletePage.
      plantillassms.setValue("Titulo", getParameter("Titulo"));
      plantillassms.setValue("Contenido", request.getParameter("Contenido"));
      
      plantillassms.getUpdateSentences();
      // The message and redirect happen only when the update returns true.
      if (plantillassms.update(false)) {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("SMS");
        getResponseScript().addMessage("Se ha actualizado la Plantilla SMS Correctamente.");
        getResponseScript().showMessage();
        getResponseScript().redirect(appURL+"index.html");
      }

    }

  }
}
