/*
 * Renders a read-only summary of the distributor selected by the IdDistribuidor parameter, through
 * FormPage.initSummary.
 */
package com.caldedex.web.pages.call.center.catalogs.distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
	public SummaryPage( HttpServletRequest Request,
			          HttpServletResponse Response )
	{
		super( Request, Response );
		initSummary();		
	}
}
