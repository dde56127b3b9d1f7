/*
 * Builds the install-code SMS page for one prospect, filling the form only when the IdProspecto
 * request parameter passes the base validity check.
 */
package com.caldedex.web.pages.prospectos.GeneracionInstalacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CodigoInstalacionPage extends FormPage
{

    
    public CodigoInstalacionPage(HttpServletRequest request,HttpServletResponse response)
    {
        super(request, response);

        if (this.isValidParameter("IdProspecto")) {
            this.initFormCondiciones(this.getParameter("IdProspecto"));
        }
    }
}
