/*
 * Renders the mechanic checklist configuration into the container named by the ResponseContainerId
 * request parameter, after loading the service record of the distributor held in the session.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionCheckListMecanicoPage extends FormPage
{
    public ConfiguracionCheckListMecanicoPage(HttpServletRequest req, HttpServletResponse resp)
    {
        super(req, resp);

        DistribuidorServicio distribuidorservicio = new DistribuidorServicio(getDatasource(getServerPoolName()), getCorporateDatabase());
        // The search filters on the session IdDistribuidor, and the loaded record is what
        // addCheclListMecanico builds its content from.
        distribuidorservicio.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addCheclListMecanico(distribuidorservicio).getContent());
    }
}
