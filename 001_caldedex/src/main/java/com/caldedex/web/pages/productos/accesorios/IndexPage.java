/*
 * Shows the accessory list page by passing FormPage's title and list title to the inherited
 * initGridIndex.
 */
package com.caldedex.web.pages.productos.accesorios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		
		initGridIndex(appTitle,appListTitle);
	}
}
