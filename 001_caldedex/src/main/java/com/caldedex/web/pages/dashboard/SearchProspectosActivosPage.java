/*
 * Builds the base IndexPage, then runs the inherited processResponseProspectosActivosSearch with
 * no checks of its own.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchProspectosActivosPage extends IndexPage {
	public SearchProspectosActivosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processResponseProspectosActivosSearch();
	}
}
