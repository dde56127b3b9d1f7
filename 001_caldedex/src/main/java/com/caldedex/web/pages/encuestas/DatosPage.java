/*
 * Page whose constructor runs FormPage's setup and then fills the survey form data through
 * initFormDatos.
 */
package com.caldedex.web.pages.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage
{

    public DatosPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        initFormDatos();
    }

}
