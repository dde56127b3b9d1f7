/*
 * Request page for adding a service appointment; all its behaviour comes from FormPage's
 * constructor.
 */
package com.caldedex.web.pages.citas.servicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage
{
    public AddPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }
}
