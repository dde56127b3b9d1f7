/*
 * Shows the colour catalogue list by calling initGridIndex with FormPage's app name and title.
 */
package com.caldedex.web.pages.catalogs.colores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	// Constructor principal de la clase.
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initGridIndex(appName, appTitle);
	}
}
