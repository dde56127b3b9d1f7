/*
 * Saves the coaching data through the inherited saveCoaching, then sends the browser to
 * workspace.html, so navigation happens after the save.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReturnPage extends FormPage
{
  public ReturnPage(HttpServletRequest Request, HttpServletResponse Response)
  {
    super(Request, Response);

    saveCoaching();

    getResponseScript().navigateTo(getURL("workspace.html"));
  }
}
