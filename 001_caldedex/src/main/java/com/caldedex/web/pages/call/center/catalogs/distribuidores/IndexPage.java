/*
 * Shows the distributor list page by calling the inherited initGridIndex with "Distribuidores" as
 * both arguments.
 */
package com.caldedex.web.pages.call.center.catalogs.distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage( HttpServletRequest Request,
			          HttpServletResponse Response )
	{
		super( Request, Response );
		
		initGridIndex( "Distribuidores", "Distribuidores" );
	}
}
