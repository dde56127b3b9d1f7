/*
 * Constructs the FormPage with an empty argument, then runs the inherited
 * initSummaryTelefoniaDetail to produce the response.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryTelefoniaDetailPage extends FormPage {
	public SummaryTelefoniaDetailPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "");
		initSummaryTelefoniaDetail();
	}
}
