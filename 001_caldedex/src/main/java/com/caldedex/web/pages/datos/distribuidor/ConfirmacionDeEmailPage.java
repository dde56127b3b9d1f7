/*
 * Loads the service record for the session's IdDistribuidor from the corporate database, then
 * renders the inherited email-confirmation form built from that record into the
 * ResponseContainerId container.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina ConfirmacionDeEmailPage
 */
public class ConfirmacionDeEmailPage extends FormPage {
    /**
     * Constructor
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public ConfirmacionDeEmailPage(HttpServletRequest request, HttpServletResponse response) {
            super(request, response);
            // This page keys on the session value IdDistribuidor and the server pool, not on
            // IdBaseDeDatos and the BDC pool used by the WhatsApp pages.
            DistribuidorServicio distribuidorServicio=new DistribuidorServicio(this.getDatasource(this.getServerPoolName()),this.getCorporateDatabase());
            distribuidorServicio.search("IdDistribuidor = '"+this.getSessionValue("IdDistribuidor")+"'");
            this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
            // addConfirmacionDeEmail receives the record as loaded by the search above, so the
            // search must run first.
            this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"),this.addConfirmacionDeEmail(distribuidorServicio).getContent());
    }
}
