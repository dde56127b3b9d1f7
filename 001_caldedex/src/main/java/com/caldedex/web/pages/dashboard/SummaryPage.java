/*
 * Draws the summary into scheduler tab 0 when TareasAgenda is a valid parameter and into tab 2
 * otherwise, then switches to that tab.
 */
package com.caldedex.web.pages.dashboard;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends CALDEDEXCommonComponents {
	public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// The container name here and the tab index below follow the same test, so they must be
		// changed together.
		String continer = isValidParameter("TareasAgenda") ? "SchedulerTabs0Display" : "SchedulerTabs2Display";
		getResponseScript().cleanContainer(continer);
		getResponseScript().setContainerContent(continer, getHTMLElementSummary().getContent());
		getResponseScript().activateTab("SchedulerTabs", isValidParameter("TareasAgenda") ? 0 : 2);
	}
}
