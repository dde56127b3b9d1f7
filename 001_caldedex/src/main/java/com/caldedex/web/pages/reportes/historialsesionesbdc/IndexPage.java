/*
 * Page that sets up the session history filter form through the inherited initFormFilters and adds
 * the tableview stylesheet.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends HistorialDeSesionesFormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormFilters();
        addLink(getStyle("tableview.css"));
    }
}
