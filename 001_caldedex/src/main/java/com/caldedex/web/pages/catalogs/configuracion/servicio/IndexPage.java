/*
 * Shows the service configuration list through the inherited grid index setup, using the page's
 * name and title.
 */
package com.caldedex.web.pages.catalogs.configuracion.servicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initGridIndex(appName, appTitle, false, false);
	}
}
