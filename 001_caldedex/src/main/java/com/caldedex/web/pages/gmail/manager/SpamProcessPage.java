/*
 * Marks the mail given by IdCorreo through spamProcess, refreshes the mail list, then runs the
 * inherited processing.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SpamProcessPage extends FormPage {

	public SpamProcessPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	
	@Override
	public boolean process() {
		
		spamProcess(getParameter("IdCorreo"));
		
		processMailList();
		return super.process();
	}
	
}
