/*
 * Renders the web interface configuration content, built by addDatosConfiguracionInterfazWeb from
 * the superclass, into the container named by ResponseContainerId, clearing that container first
 * so earlier content is replaced.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionInterfazWebPage extends FormPage
{
    /**
     * Constructor Page
     * 
     * @param req
     * @param resp 
     */
    public ConfiguracionInterfazWebPage(HttpServletRequest req, HttpServletResponse resp)
    {
        super(req, resp);
        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addDatosConfiguracionInterfazWeb().getContent());
    }
}
