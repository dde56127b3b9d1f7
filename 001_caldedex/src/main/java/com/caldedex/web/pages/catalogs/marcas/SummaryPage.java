/*
 * Renders the one-record brand summary by running FormPage.initSummary right after construction.
 */
package com.caldedex.web.pages.catalogs.marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
	public SummaryPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initSummary();
	}

}
