/*
 * Shows the car catalog list through initGridIndex with the catalog's name and title.
 */
package com.caldedex.web.pages.catalogs.autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    /**
     * Constructor
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.initGridIndex("CatalogoAutos", "Catalogo de Autos");
    }

}
