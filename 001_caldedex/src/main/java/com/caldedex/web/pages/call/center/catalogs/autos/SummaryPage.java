/*
 * Shows the summary of the auto given by the IdAuto request parameter, joined with its brand,
 * through FormPage.initSummary.
 */
package com.caldedex.web.pages.call.center.catalogs.autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{

  public SummaryPage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    initSummary();
  }
  
}
