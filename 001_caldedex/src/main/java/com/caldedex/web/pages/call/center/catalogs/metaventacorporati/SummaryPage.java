/*
 * Produces one car's summary by calling FormPage.initSummary, which filters the car query by the
 * IdAuto parameter.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventacorporati;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage {

    public SummaryPage(HttpServletRequest request, HttpServletResponse response)  {
        super(request, response);
        initSummary();
    }        
    
}
