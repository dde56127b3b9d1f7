/*
 * Calls deleteProspectoSinNombre for the IdProspecto request parameter. Unlike
 * ValidaProspectosEnBlancoPage, it reads no session value and sets no control value.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaProspectosEnBlancoMSPage extends FormPage
{

  public ValidaProspectosEnBlancoMSPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);
    
    this.deleteProspectoSinNombre(this.getParameter("IdProspecto"));
  }
}
