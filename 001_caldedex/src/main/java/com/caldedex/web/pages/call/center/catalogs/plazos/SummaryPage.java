/*
 * Renders the plazo summary through FormPage.initSummary, which looks up the row by the IdPlazos
 * request parameter.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage{
    public SummaryPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
            initSummary();
    }
}
