/*
 * Work group list page: adds the toolbar style, then builds the grid index with the module's title
 * and list title.
 */
package com.caldedex.web.pages.grupostrabajo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		addLink(this.getStyle("toolbar.css"));
		initGridIndex(appTitle,appListTitle,false,false); 
	}

}
