/*
 * Refills the purchase-type dropdown after a business type is chosen. It clears the container
 * named by ResponseContainerId when that parameter is given. It then targets IdTipoDeCompra, drops
 * its old options and loads new ones for the type, with (SELECCIONAR) first.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class TiposDeCompraPage extends CALDEDEXCommonResponse {
    public TiposDeCompraPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if(isValidSession()) {
            // An empty business type is passed to the sentence when the parameter is missing.
            String IdTipoDeNegocio = "";
            if(isValidParameter("IdTipoNegocio")) {
                IdTipoDeNegocio = getParameter("IdTipoNegocio");
            }
            if(isValidParameter("ResponseContainerId")) {
                getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            }
            getResponseScript().setActiveControl("IdTipoDeCompra");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceTiposDeCompra(IdTipoDeNegocio), "(SELECCIONAR)");
        }
    }
}
