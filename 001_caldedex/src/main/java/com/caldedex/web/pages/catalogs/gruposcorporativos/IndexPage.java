/*
 * Builds the catalog landing page: it adds the toolbar stylesheet and then the grid index, which
 * lists groups through FormPage's grid and summary query.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage (HttpServletRequest request, HttpServletResponse response) {
		super (request, response);
		
		this.addLink (this.getStyle ("toolbar.css"));
		this.initGridIndex (FormPage.appName, FormPage.appTitle, false, false);		
	}
}
