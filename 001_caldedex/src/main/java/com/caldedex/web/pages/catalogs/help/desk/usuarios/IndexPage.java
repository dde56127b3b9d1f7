/*
 * Renders the listing grid through FormPage.initGridIndex, titled Usuarios Help desk, with the two
 * flags true and false.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage
    extends FormPage
{
  public IndexPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    initGridIndex("Usuarios Help desk","Usuarios Help desk",true,false);
  }
}
