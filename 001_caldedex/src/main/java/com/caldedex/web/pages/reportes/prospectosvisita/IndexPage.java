/*
 * Entry page of the prospect visits report, showing the inherited filter form with the table-view
 * stylesheet.
 */
package com.caldedex.web.pages.reportes.prospectosvisita;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);

		initFormFilters();
		addLink(getStyle("tableview.css"));
		
	}

}
