/*
 * Calls deleteProspectoSinNombre for the session's IdProspecto, then sends an empty
 * setControlValue through the response script.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaProspectosEnBlancoPage extends FormPage
{

  public ValidaProspectosEnBlancoPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);
    
    this.deleteProspectoSinNombre(this.getSessionVariable("IdProspecto"));
    this.getResponseScript().setControlValue("", "");
  }
}
