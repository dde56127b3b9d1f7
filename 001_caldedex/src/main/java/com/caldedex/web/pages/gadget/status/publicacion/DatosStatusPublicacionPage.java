/*
 * Renders the publication status board page by linking the table-view stylesheet and then adding
 * the board returned by getTableroPublicacion.
 */
package com.caldedex.web.pages.gadget.status.publicacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosStatusPublicacionPage extends FormPage
{
	//------------------------------------------------------------------------------
	public DatosStatusPublicacionPage(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		addLink(getStyle("tableview.css"));
		super.add(getTableroPublicacion());
	}
}
