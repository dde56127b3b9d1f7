/*
 * Displays the summary view by calling initSummary once the base page has been built from the
 * request and response.
 */
package com.caldedex.web.pages.gadget.status.publicacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
	//------------------------------------------------------------------------------
	public SummaryPage(HttpServletRequest request, HttpServletResponse response )
	{
		super(request,response);
		
		initSummary();
	}
}
