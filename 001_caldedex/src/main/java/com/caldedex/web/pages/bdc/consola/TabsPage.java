/*
 * Builds a form page whose element is set once, during construction, to initEncuestaTabs(true).
 */
package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TabsPage extends FormPage {

  public TabsPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    setElement(initEncuestaTabs(true));
  }
}
