/*
 * Replaces the container named by ResponseContainerId with the frame built by the inherited
 * getFrameAlertamiento.
 */
package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AlertamientoBDCPage extends FormPage {

	public AlertamientoBDCPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getFrameAlertamiento().getContent());
	}

}
