/*
 * Lists the surveys: it builds the shared survey page, adds the toolbar stylesheet, and then asks
 * the inherited index setup for the Encuestas grid.
 */
package com.caldedex.web.pages.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("toolbar.css"));

        initGridIndex("Encuestas", "Encuestas", false, false);

    }

}
