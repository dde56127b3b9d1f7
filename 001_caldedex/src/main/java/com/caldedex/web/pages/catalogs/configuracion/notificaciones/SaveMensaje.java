/*
 * Handles the message editor post by running SaveDescripcion, which stores the text and closes the
 * dialog.
 */
package com.caldedex.web.pages.catalogs.configuracion.notificaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveMensaje extends FormPage {
  public SaveMensaje(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    SaveDescripcion();
  }
}
