/*
 * Renders the template list through initGridIndex with this module's name and title, while the
 * filters and grid columns come from FormPage.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Muestra el listado de Plantillas de WhatsApp
 *
 */
public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initGridIndex(FormPage.appName, FormPage.appTitle, false, false);
        
    }
}
