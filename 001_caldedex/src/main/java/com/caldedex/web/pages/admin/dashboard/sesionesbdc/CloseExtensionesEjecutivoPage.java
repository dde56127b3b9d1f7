/*
 * Closes the executive's extension view by hiding the modal dialog and then sending the browser
 * back to the workspace page.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CloseExtensionesEjecutivoPage extends FormPageCitasGeneradas
{
  public CloseExtensionesEjecutivoPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // The dialog is hidden before the redirect is queued, so the client closes it before it
    // navigates away.
    getResponseScript().hideModalDialog();
    getResponseScript().redirect(getURL("/workspace.html")); //Redirecciona la extension a la pagina principal
  } // end CloseExtensionesEjecutivoPage(request, response)
}
