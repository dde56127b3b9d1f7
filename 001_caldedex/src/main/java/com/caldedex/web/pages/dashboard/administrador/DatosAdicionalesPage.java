/*
 * Constructs the form page, then initializes its form using the transaction type held in the
 * inherited transaction field.
 */
package com.caldedex.web.pages.dashboard.administrador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosAdicionalesPage extends FormPage
{
  public DatosAdicionalesPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    initForm(this.transaction);
  }
}
