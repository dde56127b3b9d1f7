/*
 * Replaces the contents of the container named by ResponseContainerId with the WhatsApp data block
 * that the inherited getDatosWA builds for the session's IdBaseDeDatos.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina ConfiguracionWAPage
 */
public class ConfiguracionWAPage extends CALDEDEXCommonCodeUnified {
    /**
     * Constructor
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public ConfiguracionWAPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        
        this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));
        this.getResponseScript().setContainerContent(this.getParameter("ResponseContainerId"),this.getDatosWA(this.getSessionValue("IdBaseDeDatos")).getContent());
    }
}
