/*
 * Lists the categories in the filtered grid built by FormPage.initGrid, with the toolbar
 * stylesheet added first.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	// AVISO CODIGO FIJO **********************************************************
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addLink(getStyle("toolbar.css"));
		initGridIndex(appName, appTitle, false, false);
	}

}
