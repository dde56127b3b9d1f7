/*
 * Opens the assignment form by carrying the accion request parameter forward as a form parameter
 * before initForm builds the form from the inherited transaction.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Asks the user for which assignment process will be executed
 *
 */
public class IndexPage extends FormPage {


    public IndexPage(HttpServletRequest request,
                     HttpServletResponse response) {
        super(request, response);
        addParameter("accion", getParameter("accion"));
        System.out.println(getParameter("IdDetalleEncuesta"));
        initForm(transaction);
    }
    
}
