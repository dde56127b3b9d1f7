/*
 * Only runs the FormPage constructor with a one-space argument; this class adds no output of its
 * own.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryProspectosPage extends FormPage {
	public SummaryProspectosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, " ");
	}
}
