/*
 * Runs the parent page setup, then initializes the form filters and links the tableview.css
 * stylesheet.
 */
package com.caldedex.web.pages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistorialVisitasDiaIndex extends HistorialVisitasDiaPage {
	
	public HistorialVisitasDiaIndex(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		
		this.initFormFilters();
		this.addLink(this.getStyle("tableview.css"));
	}

}
