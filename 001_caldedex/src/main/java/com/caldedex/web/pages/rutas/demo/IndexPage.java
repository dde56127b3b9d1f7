/*
 * Shows the demonstration route list page: it adds the toolbar stylesheet, then builds the grid
 * page titled from appListTitle and appTitle.
 */
package com.caldedex.web.pages.rutas.demo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
    public IndexPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        
        addLink(getStyle("toolbar.css"));
        initGridIndex(FormPage.appListTitle, FormPage.appTitle, false, false);
    }
}
