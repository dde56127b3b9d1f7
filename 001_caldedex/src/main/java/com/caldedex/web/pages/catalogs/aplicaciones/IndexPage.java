/*
 * Builds the applications index in its constructor: after the FormPage constructor sets up the
 * page, it calls the inherited initGridIndex with the catalog title.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
    //**************************************************************************
    // Constructor block.
    //**************************************************************************
    public IndexPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        initGridIndex(appTitle, "Aplicaciones");
    }
}
