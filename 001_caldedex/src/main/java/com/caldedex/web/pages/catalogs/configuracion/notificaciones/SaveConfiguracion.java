/*
 * Handles the checkbox form post by running the inherited Save, which updates each configuration
 * and redirects to the list.
 */
package com.caldedex.web.pages.catalogs.configuracion.notificaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveConfiguracion extends FormPage {
  public SaveConfiguracion(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    Save();
  }
  
}
