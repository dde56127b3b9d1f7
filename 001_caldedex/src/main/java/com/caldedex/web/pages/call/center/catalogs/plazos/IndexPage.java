/*
 * Shows the plazo list page, passing appName as both arguments to the inherited initGridIndex.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage{

    public IndexPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        initGridIndex(appName, appName);
    }

}
