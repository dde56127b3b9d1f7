/*
 * Works like UpdateSchedulerPage, but calls the inherited getSchedulerResponse with true instead
 * of false.
 */
package com.caldedex.web.pages.scheduler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateSchedulerPopUpPage extends FormPage {	   
	
	public UpdateSchedulerPopUpPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response);
		getSchedulerResponse(true);
	}
}
