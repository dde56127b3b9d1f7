/*
 * Constructs the FormPage with an empty argument, then runs the inherited initSummaryCorreoDetail
 * to produce the response.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryCorreoDetailPage extends FormPage {
	public SummaryCorreoDetailPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "");
		initSummaryCorreoDetail();
	}
}
