/*
 * Builds a WorkspacePage from the same request and response, then answers with a script that
 * submits to the valuation search page.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.caldedex.web.pages.WorkspacePage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RefreshValuacionesPage extends FormValuadorPage {

	public RefreshValuacionesPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "");
		
		new WorkspacePage(request, response);
		
		getResponseScript().submit(getURL("dashboard/valuador/search/valuacion.html"), false);
	}
}
