/*
 * Renders the summary view for the first active executive of the requested distributor, or a
 * no-record message.
 */
package com.caldedex.web.pages.catalogs.ejecutivos.telefonia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryEjecutivosPage extends FormPage {

	public SummaryEjecutivosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.initSummaryEjecutivo();
	}//SummaryEjecutivosPage
	
}//SummaryEjecutivosPage
