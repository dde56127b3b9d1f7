/*
 * Passes the IdTipoDeNegocio request parameter to the inherited processCoachingResponseScript,
 * with all the work done in the constructor.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage
{
  public SearchPage(HttpServletRequest Request, HttpServletResponse Response)
  {
    super(Request, Response);

    processCoachingResponseScript(getParameter("IdTipoDeNegocio"));
  }
}
