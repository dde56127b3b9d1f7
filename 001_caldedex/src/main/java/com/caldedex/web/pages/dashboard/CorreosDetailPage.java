/*
 * Handles the email detail request in its constructor, running the inherited
 * processResponseCorreosSearch right after the parent setup.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CorreosDetailPage extends FormPage 
{
	
	public CorreosDetailPage(HttpServletRequest request,HttpServletResponse response) 
	{
			super(request, response,  "");
		
			this.processResponseCorreosSearch();
			
	}
 
}
