/*
 * Shows one user's printable summary: after the FormPage setup, initSummary looks up the user by
 * the IdEmpleado parameter.
 */
package com.caldedex.web.pages.call.center.catalogs.usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
  public SummaryPage(
    HttpServletRequest theRequest,
    HttpServletResponse theResponse)
  {
    super(
      theRequest,
      theResponse);

    initSummary();
  }
}
