/*
 * Builds the survey list page. It adds grid.css, creates a non-scrollable "Registro" frame, fills
 * it with FormPage.initGrid and adds the frame to the page.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage(HttpServletRequest Request, HttpServletResponse Response )
	{
		super( Request, Response, "actions/scripttype.png", "Encuestas - Inicio" );

	    setAplicacion( "Encuestas" );
		this.addLink(this.getStyle("grid.css"));
		initApplicationFrame("Registro").setScrollable( false );
		frame.add(this.initGrid());
		super.add(frame);
	}
}
