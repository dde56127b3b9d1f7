/*
 * Entry page for the ADF report; its constructor renders the main analysis view through
 * processAnalisisPage.
 */
package com.caldedex.web.pages.reportes.adf;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage
  extends FormPage
{
  public IndexPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    processAnalisisPage();
  }
}
