/*
 * Only builds the FormPage base from the request and response; everything this page does comes
 * from that base class.
 */
package com.caldedex.web.pages.dashboard.administrador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosProspectoPage extends FormPage
{
    public DatosProspectoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }
}
