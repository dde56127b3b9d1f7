/*
 * Resets the four list filter parameters (clave, name, profile and active) to empty strings, then
 * redirects the browser back to the list index page.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClearPage
    extends CALDEDEXCommonCodeUnified
{
  public ClearPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    addParameter("IdClaveFiltro", "");
    addParameter("NombreFiltro", "");
    addParameter("IdPerfilFiltro", "");
    addParameter("IdActivoFiltro", "");
    getResponseScript().redirect("catalogs/usuarios/help/desk/index.html");
  }
}
