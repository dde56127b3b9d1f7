/*
 * Builds a FormPage with an empty third argument, then immediately renders the response for a
 * valuation search.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValuacionDetailPage extends FormPage
{
    public ValuacionDetailPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, "");
        processResponseValuacionesSearch();
    }
}
