/*
 * Serves a stored case-auto picture. It removes the catalog's image/ prefix from the request URI
 * and reads the rest as a file name in the DocumentacionCase pictures folder.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage
{
	public ImagePage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response );
		
		processImageFromFile( getRutaArchivos() + "WebFiles\\Pictures\\DocumentacionCase\\"  + request.getRequestURI().replace("/8.0/workspace/catalogs/autoscase/image/", "" ) );
	}
}
