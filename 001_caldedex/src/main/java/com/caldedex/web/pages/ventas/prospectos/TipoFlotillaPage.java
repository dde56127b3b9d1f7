/*
 * Switches the fleet form between its single and multiple layouts. A tipoFlotilla of 1 shows
 * FlotillaMultipleDisplay and binds the GridVentasEspecialesMultiples grid. Any other value shows
 * FlotillaSimpleDisplay and binds GridVentasEspeciales.
 */
package com.caldedex.web.pages.ventas.prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoFlotillaPage extends FormPage{

	public TipoFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		switch(getParameterInteger("tipoFlotilla"))
		{
		case 1:
			getResponseScript().setDisplay("FlotillaSimpleDisplay",false);
			getResponseScript().setDisplay("FlotillaMultipleDisplay",true);
			getResponseScript().setGridObject("GridVentasEspecialesMultiples");
			break;
		// Every value except 1 lands here, so the single layout is the fallback.
		default:
			getResponseScript().setDisplay("FlotillaSimpleDisplay",true);
			getResponseScript().setDisplay("FlotillaMultipleDisplay",false);
			getResponseScript().setGridObject("GridVentasEspeciales");
			break;
		}
	}
}
