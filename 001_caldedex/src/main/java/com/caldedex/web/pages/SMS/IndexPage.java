/*
 * Builds the SMS configuration index: it adds the toolbar stylesheet and sets up the
 * ConfiguracionSMS grid with its display title.
 */
package com.caldedex.web.pages.SMS;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

  /**
   * Constructor
   */
  public IndexPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    addLink(getStyle("toolbar.css"));
    initGridIndex("ConfiguracionSMS", "Configuración SMS", true, false);
  }
}
