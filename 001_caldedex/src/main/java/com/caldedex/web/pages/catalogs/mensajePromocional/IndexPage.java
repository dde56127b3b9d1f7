/*
 * Renders the catalog's list page by passing the shared title and list title to initGridIndex.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.initGridIndex(FormPage.appTitle, FormPage.appListTitle);
    }
}
