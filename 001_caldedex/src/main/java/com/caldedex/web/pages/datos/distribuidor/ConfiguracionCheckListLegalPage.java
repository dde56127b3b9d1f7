/*
 * Loads the service record for the session dealer from the corporate database. It then renders the
 * legal checklist built from that record into the container named by ResponseContainerId.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionCheckListLegalPage extends FormPage {

	public ConfiguracionCheckListLegalPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		DistribuidorServicio distribuidorservicio = new DistribuidorServicio(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidorservicio.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");

		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));

		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addCheclListLegal(distribuidorservicio).getContent());
	}

}
