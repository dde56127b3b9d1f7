package com.caldedex.web.pages.ventas.prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Renders the fleet sale index page. It adds the grid.css stylesheet, then sets up the grid titled
 * Venta Flotilla through the inherited initGridIndex, with both flags false.
 */
public class VentaFlotillaPage extends FormVentaFlotillaPage{

	public VentaFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);

		addLink(getStyle("grid.css"));

		initGridIndex("Venta Flotilla","Venta Flotilla",false,false);
	}
}
