/*
 * Reloads the IdSubcampana list for the selected IdFuente, using the inherited subcampaign query
 * on poolName.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubcampanasPage extends FormPage
{

    public SubcampanasPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, true);
        this.getResponseScript().cleanMessage();
        
        if (this.isValidParameter("IdFuente"))
        {
            this.proccessDependencyRequest(this.poolName, this.getSentenceSubcampanas(this.getParameter("IdFuente")), "IdSubcampana");
        }
        else
        {
            this.getResponseScript().cleanContainer("IdSubcampana");
            this.getResponseScript().setActiveControl("IdSubcampana");
            this.getResponseScript().addOption("", "(TODOS)");
        }
    }
}
