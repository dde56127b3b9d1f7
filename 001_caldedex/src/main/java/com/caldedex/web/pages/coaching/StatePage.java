/*
 * Saves the coaching data through the inherited saveCoaching and, unlike ReturnPage, does not
 * navigate afterwards.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatePage extends FormPage
{
  public StatePage(HttpServletRequest Request, HttpServletResponse Response)
  {
    super(Request, Response);

    saveCoaching();
  }
}
