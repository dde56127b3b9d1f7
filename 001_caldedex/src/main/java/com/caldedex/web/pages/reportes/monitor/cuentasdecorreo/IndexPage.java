/*
 * Index page: adds the toolbar stylesheet, then builds the monitor grid through initGridIndex with
 * the monitor's name and title.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		addLink(getStyle("toolbar.css"));

		initGridIndex(appName, appTitle, true, false);
	}
}
