/*
 * Builds the brand listing page by calling the inherited initGridIndex with the brand name and
 * title.
 */
package com.caldedex.web.pages.catalogs.marcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initGridIndex("marcas", "Marcas");
	}
}
