/*
 * Shows the priority list page. It links the toolbar stylesheet, then calls the inherited
 * initGridIndex with the catalog title twice and two false flags.
 */
package com.caldedex.web.pages.catalogs.prioridades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.addLink(this.getStyle("toolbar.css"));
        initGridIndex(
                "Catalogo de Prioridades",
                "Catalogo de Prioridades"
                ,false,false);
    }
    
}
