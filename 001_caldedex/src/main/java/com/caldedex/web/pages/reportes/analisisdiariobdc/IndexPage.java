/*
 * Entry page that adds the column-sorting script first and then calls the inherited
 * initFormFilters to build the page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		addScriptReference(getScript("SortColumn.js"));
		initFormFilters();
	}

}
