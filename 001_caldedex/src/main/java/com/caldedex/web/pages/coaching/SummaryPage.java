/*
 * Runs the inherited initSummary during construction to build this request's coaching summary.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
  public SummaryPage(HttpServletRequest Request, HttpServletResponse Response)
  {
    super(Request, Response);
    
    initSummary();
  }
}
