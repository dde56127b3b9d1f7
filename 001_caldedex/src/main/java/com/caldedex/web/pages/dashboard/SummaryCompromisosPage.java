/*
 * Constructs the FormPage with a one-space argument, then runs the inherited initSummaryEjecutivo
 * to produce the response.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryCompromisosPage extends FormPage {
	public SummaryCompromisosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, " ");
		initSummaryEjecutivo();
	}
}
