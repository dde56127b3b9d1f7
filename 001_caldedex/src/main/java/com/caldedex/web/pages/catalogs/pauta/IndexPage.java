/*
 * Opens the Pauta listing through initGridIndex, passing the catalog name and title with both
 * flags false.
 */
package com.caldedex.web.pages.catalogs.pauta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        initGridIndex("pauta", "Pauta", false, false);
    }
}
