/*
 * Index page of the leads report: it runs the FormPage constructor, then calls initGridIndex with
 * the report title and name.
 */
package com.caldedex.web.pages.reportes.leads;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    /**
     * Constructor de la clase
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initGridIndex(appTitle, appName, false, false);
    }
}
