package com.caldedex.web.pages.catalogs.interfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Summary page of the interfaces catalog; it only initializes the summary.
 */
public class SummaryPage extends FormPage {

	public SummaryPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initSummary();
	}
}
