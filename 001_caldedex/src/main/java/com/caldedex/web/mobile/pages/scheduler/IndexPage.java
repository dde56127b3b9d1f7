/*
 * Scheduler entry page built with section "Inicio". For a valid session it sets ReturnURLSecond to
 * "A", while the search page sets "B". It loads the calendar, scheduler, tab, activity, toolbar
 * and grid styles, then fills the frame with the calendar scheduler layout and a back button to
 * mobile/workspace.html.
 */
package com.caldedex.web.mobile.pages.scheduler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, "Inicio");
		if (isValidSession())
		{
			request.getSession().setAttribute("ReturnURLSecond","A");
			addLink(getStyle("calendar.css"));
			addLink(getStyle("scheduler.css"));
			addLink(getStyle("tabs.css"));
			addLink(getStyle("activity.css"));
			addLink(getStyle("toolbar.css"));
			addLink(getStyle("grid.css"));
			setIsMobile(true);
			// The frame gets the plain appTitle "Agenda", not the "Agenda - Inicio" title passed
			// to the super constructor.
			initApplicationFrame(appTitle, false, false);
			frame.add(getCalendarSchedulerLayout(true));
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresa al menu principal").navigateTo("onclick", getURL("mobile/workspace.html"),false);
			document.add(frame);
		}
	}
}
