/*
 * Shows the template listing page through initGridIndex, using the module name and title constants
 * from FormPage.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

  public IndexPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);
    initGridIndex(appName, appTitle,false,false);
  }
}
