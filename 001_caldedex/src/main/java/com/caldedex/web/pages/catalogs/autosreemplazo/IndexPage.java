/*
 * Shows the replacement-autos listing by passing the catalog name and title to the base
 * initGridIndex.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* IndexPage Class
* 
 */
public class IndexPage extends FormPage
{
	/**
	 * Creates new IndexPage Object.
	 * 
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		initGridIndex(appName, appTitle, false, false);
	}
}
