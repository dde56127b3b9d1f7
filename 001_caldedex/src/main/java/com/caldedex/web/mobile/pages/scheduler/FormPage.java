/*
 * Base for the scheduler pages. It holds the shared image, title, name, URL and list-title
 * constants. It passes the image, a null focus control and a title of "Agenda - " plus the section
 * to the mobile common page; for example, section "Inicio" gives "Agenda - Inicio".
 */
package com.caldedex.web.mobile.pages.scheduler;

import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXMobileCommonPage
{
	protected static final String appImage="actions/scheduler.png";
	protected static final String appTitle="Agenda";
	protected static final String appName="Scheduler";
	protected static final String appURL="scheduler/";
	protected static final String appListTitle="Agenda";
	protected static final String appFocusControl=null;

	public FormPage(HttpServletRequest request, HttpServletResponse response, String section)
	{
		super(request, response, appImage, appTitle + " - " + section, appFocusControl);
	}
}
