/*
 * Renders the survey tabs by setting the element that initEncuestaTabs(true) returns as the page
 * content.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TabsPage extends FormPage
{

  public TabsPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);

    this.setElement(this.initEncuestaTabs(true));

  }

}
