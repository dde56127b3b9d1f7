/*
 * Builds the users index page by running the shared FormPage setup and then initGridIndex with
 * "Usuarios" as both arguments.
 */
package com.caldedex.web.pages.call.center.catalogs.usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{

  /**
   * Página principal de usuarios.
   */
  public IndexPage(
    HttpServletRequest theRequest,
    HttpServletResponse theResponse)
  {
    super(
      theRequest,
      theResponse);
    
    initGridIndex(
      "Usuarios",
      "Usuarios");
  }
}
