/*
 * Builds the analysis entry page on top of FormPage. It adds the amCharts pie scripts and the
 * table stylesheet, then initializes the form filters.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addScriptReference(getURL("amcharts/amcharts.js"));
		addScriptReference(getURL("amcharts/pie.js"));

		addLink(getStyle("tableview.css"));

		initFormFilters();
		

	}
}
