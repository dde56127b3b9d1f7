/*
 * Lists all autos by calling the base class's initGridIndex with the page title and the name
 * Autos.
 */
package com.caldedex.web.pages.call.center.catalogs.autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{

  public IndexPage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res);
    initGridIndex(appTitle, "Autos");
  }

}
