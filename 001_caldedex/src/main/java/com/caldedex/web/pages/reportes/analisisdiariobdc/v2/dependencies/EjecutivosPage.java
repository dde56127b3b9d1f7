/*
 * Answers a dependent-list request for the chosen distributor. When IdDistribuidor is valid, it
 * reloads the IdGrupo list and then the IdEjecutivo list from the BDC pool. With no valid
 * distributor, it only clears the message and leaves both lists as they are.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.dependencies;

import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EjecutivosPage extends FormPage
{

    public EjecutivosPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, true);
        this.getResponseScript().cleanMessage();
        
        if (this.isValidParameter("IdDistribuidor"))
        {
                 // Both lists use the same request parameters. The groups are reloaded before the
                 // executives.
                 this.proccessDependencyRequest(this.getBDCPoolName(), this.getDependencyGruposDeTrabajoSentence(), "IdGrupo");
                 this.proccessDependencyRequest(this.getBDCPoolName(), this.getDependencyEjecutivosSentence(), "IdEjecutivo");
        }
    }
}
