/*
 * Refreshes one workspace panel: it clears MonitorTelefoniaContainer in the response script and
 * fills it with content newly built by the inherited getMonitorTelefoniaContainer.
 */
package com.caldedex.web.pages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoadGridMonitorLlamadasPage extends WorkspacePage {
	
	public LoadGridMonitorLlamadasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		this.getResponseScript().cleanContainer("MonitorTelefoniaContainer");	
		this.getResponseScript().setContainerContent("MonitorTelefoniaContainer", this.getMonitorTelefoniaContainer().getContent());
		
	}

}
