/*
 * Answers a link from the prospect search grid by filling the container SchedulerTabs1Display with
 * the HTML summary table. It then activates tab 1 of SchedulerTabs, the tab set that the search
 * page builds.
 */
package com.caldedex.web.mobile.pages.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends CALDEDEXCommonComponents 
{
	public SummaryPage(HttpServletRequest request,HttpServletResponse response)
	{
		super(request, response);
		// The container is emptied first, so content from an earlier prospect is removed before
		// the new table is set.
		getResponseScript().cleanContainer("SchedulerTabs1Display");
		getResponseScript().setContainerContent("SchedulerTabs1Display", getHTMLTableSummary().getContent());
		getResponseScript().activateTab("SchedulerTabs",1);

	}
}
