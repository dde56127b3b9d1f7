/*
 * Index page for corporate sales goals. It adds the toolbar stylesheet, then builds the grid index
 * from FormPage's application name and title.
 */
package com.caldedex.web.pages.metasventas.corporativas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * MetasVentasCorporativasIndex
 *
 */
public class IndexPage extends FormPage
{

	public IndexPage( HttpServletRequest request, HttpServletResponse response)
	{
		super( request, response);
		
		addLink( getStyle( "toolbar.css"));
		
		initGridIndex( 
				FormPage.appName, FormPage.appTitle, false, 
				false);

	}
	
	
	
}
