/*
 * Index entry for this report: runs the FormPage setup, then hands its own name and title to
 * initGridIndex with both flags set.
 */
package com.caldedex.web.reportes.prospectosm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage  extends FormPage {

    protected static final String appTitle = "Reporte";
    protected static final String appName = "Reporte";

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initGridIndex(appName, appTitle, true, true);
    }
}
