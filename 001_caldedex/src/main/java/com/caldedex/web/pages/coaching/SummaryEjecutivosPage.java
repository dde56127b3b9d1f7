/*
 * Runs the inherited initSummaryEjecutivo during construction, so the executive summary is built
 * as the page is created.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryEjecutivosPage extends FormPage
{
  public SummaryEjecutivosPage(HttpServletRequest Request, HttpServletResponse Response)
  {
    super(Request, Response);
    
    initSummaryEjecutivo();
  }
}
