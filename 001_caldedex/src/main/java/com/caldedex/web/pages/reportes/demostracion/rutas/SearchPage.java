/*
 * Search page that, at construction, shows an error message in the response script when any of the
 * six range date fields is empty.
 */
package com.caldedex.web.pages.reportes.demostracion.rutas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Search page
 */
public class SearchPage extends FormPage {

    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Checks day, month and year for both the Del and Al dates; any single empty field
        // triggers the message. A null parameter would throw here instead of matching.
        if (this.getParameter("DelDay").equals("") || this.getParameter("DelMonth").equals("") || this.getParameter("DelYear").equals("") || this.getParameter("AlDay").equals("") || this.getParameter("AlMonth").equals("") || this.getParameter("AlYear").equals("")) {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Demostración Rutas");
            this.getResponseScript().addError("Es necesario ingresar una fecha valida");
            this.getResponseScript().showMessage();
        }
    }
}
