/*
 * Answers a request by rebuilding one of two tab containers and sending the new markup back
 * through the response script.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CompromisoTabsPage extends FormPage
{
	public CompromisoTabsPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		// When Actual is true, the current form is built from the label and value parameters;
		// otherwise the earlier form is built with no arguments.
		if(getParameterBoolean("Actual"))
		{
			getResponseScript().cleanContainer("ComprimososTabs0Display");
			getResponseScript().setContainerContent("ComprimososTabs0Display", 
					initFormActual(getParameter("label"), getParameter("value")).getContent());
		}
		else
		{
			getResponseScript().cleanContainer("ComprimososTabs1Display");
			getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent()); 			
		}
	}
}
