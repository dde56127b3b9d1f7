/*
 * Reloads the IdMarca list when the source distributor IdDistribuidorOrigen changes, using the
 * inherited brand query on the BDC pool.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarcasPage extends FormPage
{

    public MarcasPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, true);
        this.getResponseScript().cleanMessage();
        
        if (this.isValidParameter("IdDistribuidorOrigen"))
        {
            this.proccessDependencyRequest(this.getBDCPoolName(), this.getSentenceMarcas(), "IdMarca");
        }
        else
        {
            this.getResponseScript().cleanContainer("IdMarca");
            this.getResponseScript().setActiveControl("IdMarca");
            this.getResponseScript().addOption("", "(TODOS)");
        }
    }
}
