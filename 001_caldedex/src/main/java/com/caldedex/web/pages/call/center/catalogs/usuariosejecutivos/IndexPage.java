/*
 * Shows the executive catalog's index grid through the inherited initGridIndex, with Ejecutivos
 * passed for both string arguments.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initGridIndex("Ejecutivos", "Ejecutivos", true, false);
	}
}
