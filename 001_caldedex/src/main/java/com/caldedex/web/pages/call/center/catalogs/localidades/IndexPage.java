/*
 * Builds the Localidades catalog index by handing the catalog name and title to initGridIndex
 * after the base page is set up.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);       
        initGridIndex(appName, appTitle);                
    }
    
}
