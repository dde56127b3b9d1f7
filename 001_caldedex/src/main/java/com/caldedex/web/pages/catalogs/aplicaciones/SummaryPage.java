/*
 * Renders the summary of one application: the constructor calls initSummary, which looks the
 * record up by the IdAplicacion request parameter and places the resulting view on the page.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
    //**************************************************************************
    // Constructor block.
    //**************************************************************************
    public SummaryPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        initSummary();
    }
}
