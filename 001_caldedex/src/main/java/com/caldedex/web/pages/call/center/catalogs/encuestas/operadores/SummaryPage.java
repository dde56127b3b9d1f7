/*
 * Read-only view of a survey's operators; it sets the page element to the summary built by the
 * shared form page, which is null after a database error.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.operadores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage {

    public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        setElement(getSummaryView());
    }
}
