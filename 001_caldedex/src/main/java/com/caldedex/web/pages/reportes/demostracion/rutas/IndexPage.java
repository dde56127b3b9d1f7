/*
 * Entry page of the route demonstration report; its constructor runs initFormFilters from FormPage
 * to show the filter form.
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Index page
 */
public class IndexPage extends FormPage {
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormFilters();
    }
}
