/*
 * Renders the notification message editor by running the shared page setup, then the inherited
 * Desc with the request's idConfiguracion.
 */
package com.caldedex.web.pages.catalogs.configuracion.notificaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditarDesc extends FormPage {
  public EditarDesc(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    Desc();
  }
}
