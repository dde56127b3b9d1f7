/*
 * Shows the survey list page by calling the inherited initGridIndex with this section's name and
 * title and both flags false.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage{
    public IndexPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request,response );
        initGridIndex(appName, appTitle, false, false);
    }
}
