/*
 * Checks that a grid row with an IdPlantilla was selected: if so and tipo is "edit", it opens the
 * edit page; if not, it shows an error.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage {

  public ValidaGridPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);

    if (isValidParameter("IdPlantilla")) {
   
      // Any other tipo value leaves the response without a script action.
      if (getParameter("tipo").equals("edit")) {
        getResponseScript().navigateTo(appURL+"edit.html");
      }
      } else {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("SMS");
        getResponseScript().addError("Se debe seleccionar una Plantilla SMS.");
        getResponseScript().showMessage();
      }
    }
}
