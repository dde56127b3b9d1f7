/*
 * Lists templates by calling the inherited initGridIndex with "Plantillas" as both arguments.
 */
package com.caldedex.web.pages.call.center.catalogs.plantillas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse respose) {
		super(request, respose);
		initGridIndex("Plantillas", "Plantillas");
		
	}
}
