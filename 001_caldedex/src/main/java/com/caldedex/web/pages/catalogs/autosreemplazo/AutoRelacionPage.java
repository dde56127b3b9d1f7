/*
 * Re-renders the replacement-auto relation frame for the request's IdAuto into the container named
 * by ResponseContainerId, first emptying that container and then filling it with the frame's
 * generated content.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutoRelacionPage extends FormPage
{
	/**
	 * Creates new AutoRelacionPage Object.
	 * 
	 */
	public AutoRelacionPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getAutoRelacionDataFrame(getParameter("IdAuto")).getContent());
	}
}
