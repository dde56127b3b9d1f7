/*
 * Shows the points-of-interest list page through the base initGridIndex, passing the list title
 * and the page title.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		
		initGridIndex(appListTitle, appTitle);
	}
}
