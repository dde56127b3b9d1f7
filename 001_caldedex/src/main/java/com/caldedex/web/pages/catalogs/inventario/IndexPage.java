/*
 * Sets up the Inventario grid and loads Inventario.js, then queues submitInventarioSearch() to run
 * once page initialization ends.
 */
package com.caldedex.web.pages.catalogs.inventario;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		initGridIndex("Inventario", "Inventario", false);

		addScriptReference(getScript("Inventario.js"));

		document.addEndInitialization("submitInventarioSearch();");
	}
}
