/*
 * List page: loads the toolbar stylesheet, then builds the grid page with the inventory list title
 * and form title.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest req, HttpServletResponse resp) {
		
		super(req, resp);
		
		addLink(getStyle("toolbar.css"));
		
		initGridIndex("Inventario de Autos Demo", "Inventario Autos Demo", false, false);
		
	}
	
	
	
}
