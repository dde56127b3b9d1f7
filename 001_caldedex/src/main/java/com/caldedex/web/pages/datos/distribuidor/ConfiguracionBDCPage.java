/*
 * Replaces the container named by ResponseContainerId with the form built by the inherited
 * addDatosConfiguracionBDC.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfiguracionBDCPage extends FormPage {

	public ConfiguracionBDCPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addDatosConfiguracionBDC().getContent());
	}

}
