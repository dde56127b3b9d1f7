/*
 * Entry page for the report: builds the filter form when constructed and links the tableview.css
 * stylesheet.
 */
package com.caldedex.web.pages.reportes.demostraciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		initFormFilters();
		addLink(getStyle("tableview.css"));
	}
}
