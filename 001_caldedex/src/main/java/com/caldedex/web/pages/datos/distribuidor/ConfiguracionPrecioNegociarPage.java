/*
 * Clears the ResponseContainerId container and fills it. When the system parameter
 * Semaforo/HabilitarSemaforo is exactly "1", it uses layoutConfiguraciones. Any other value, or
 * none, gets addConfiguracionPreciosNegociar.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionPrecioNegociarPage extends FormPage{
    public ConfiguracionPrecioNegociarPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        
        String configuracion= getParametroDeSistema("Semaforo", "HabilitarSemaforo");
        if("1".equals(configuracion))
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), layoutConfiguraciones().getContent());
        else
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addConfiguracionPreciosNegociar().getContent());
    }
}
