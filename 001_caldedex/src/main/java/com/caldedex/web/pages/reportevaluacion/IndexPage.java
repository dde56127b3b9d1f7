/*
 * Builds the index page of the valuation report: it hands the request and response to FormPage and
 * sets up its grid with fixed titles.
 */
package com.caldedex.web.pages.reportevaluacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web Page Index.
 */
public class IndexPage extends FormPage {
	
	/** Constructor. */
	public IndexPage(HttpServletRequest hSRequest, HttpServletResponse hSResponse) {
	    super(hSRequest, hSResponse);
	    initGridIndex("Reporte de Valuación", "Reporte de Valuacion", false, false);
	}
}
