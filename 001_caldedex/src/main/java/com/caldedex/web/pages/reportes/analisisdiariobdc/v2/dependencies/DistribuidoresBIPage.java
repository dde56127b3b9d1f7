package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidoresBIPage extends FormPage
{

    /**
     * Initializes a new instance of the <code>DistribuidoresBIPage</code> object.
     * Using the <code>HttpServletRequest</code> and <code>HttpServletResponse</code>
     *     objects for handle the application's request.
     * @param request <code>HttpServletRequest</code> object that contains the 
     *     request the client has made of the servlet.
     * @param response <code>HttpServletResponse</code> object that contains the 
     *     response the servlet sends to the client.
     */
    public DistribuidoresBIPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, true);
        this.getResponseScript().cleanMessage();
        
        if (this.isValidParameter("IdMarcaBI"))
        {
            this.proccessDependencyRequest(this.getBDCPoolName(), this.getDependencyDistribudoresSentence(true), "IdDistribuidorBI");
        }
        else
        {
            this.getResponseScript().cleanContainer("IdDistribuidorBI");
            this.getResponseScript().setActiveControl("IdDistribuidorBI");
            this.getResponseScript().addOption("", "(TODOS)");
        }
    }   
}
