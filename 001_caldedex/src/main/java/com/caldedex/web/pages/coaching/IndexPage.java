/*
 * Coaching entry page: builds the FormPage, then runs processCoachingPage.
 */
package com.caldedex.web.pages.coaching;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage 
{
	public IndexPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		processCoachingPage();
	}


}
