/*
 * Builds the scheduler update response by calling the inherited getSchedulerResponse with false,
 * where UpdateSchedulerPopUpPage passes true.
 */
package com.caldedex.web.pages.scheduler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateSchedulerPage extends FormPage {	   
			
	public UpdateSchedulerPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response);
		getSchedulerResponse(false);
	}
}
