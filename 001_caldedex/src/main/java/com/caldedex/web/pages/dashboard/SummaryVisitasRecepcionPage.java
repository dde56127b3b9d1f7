/*
 * Shows getHTMLTableSummary's output in one of two places. Profile "3" gets it in scheduler tab 2,
 * which is then activated. Every other profile gets it in MainFrameInformationDisplay with no tab
 * change.
 */
package com.caldedex.web.pages.dashboard;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryVisitasRecepcionPage extends CALDEDEXCommonComponents {
	public SummaryVisitasRecepcionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// String.valueOf("3") is just "3", so this is a plain string comparison with the profile
		// id.
		if (getSessionValue("IdPerfil").equals(String.valueOf("3"))) {
			getResponseScript().cleanContainer("SchedulerTabs2Display");
			getResponseScript().setContainerContent("SchedulerTabs2Display", getHTMLTableSummary().getContent());
			getResponseScript().activateTab("SchedulerTabs", 2);
		} else {
			getResponseScript().cleanContainer("MainFrameInformationDisplay");
			getResponseScript().setContainerContent("MainFrameInformationDisplay", getHTMLTableSummary().getContent());
		}
	}
}
