/*
 * Index page for the report; its constructor sets up a grid index titled "Reporte BDC" and passes
 * false for both flags.
 */
package com.caldedex.web.pages.reportebdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initGridIndex("Reporte BDC", "Reporte BDC", false, false);
    }
}
