/*
 * Index page of the pending section: FormPage builds the whole grid, then the toolbar and
 * table-view stylesheets are linked.
 */
package com.caldedex.web.pages.pendientes;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage
    extends FormPage {

  public IndexPage(HttpServletRequest req, HttpServletResponse resp) {

    super(req, resp);
    addLink(getStyle("toolbar.css"));
    addLink(getStyle("tableview.css"));
  }

}
