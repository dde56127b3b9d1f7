/*
 * Fills the OLX car drop-down for the selected OLX brand by calling the OLX service at the URL
 * taken from system parameters. It then clears every later step of the brand, car, model, version
 * and price chain.
 */
package com.caldedex.web.pages.dependencies.olx;

import apiolx.ApiOLX;
import apiolx.ConsultaOLX;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutoOLXPage extends CALDEDEXCommonCodeUnified{

	public AutoOLXPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		ApiOLX aolx = new ApiOLX(getParametroDeSistema("URL", "OLX"));  
		ArrayList<ConsultaOLX> valoresOLX = aolx.getAutosOLX(getSessionValue("IdPais"), getParameter("IdMarcaActualOLX"));
		
		getResponseScript().setActiveControl("IdAutoActualOLX");
		getResponseScript().cleanOptions();
		// A blank-valued "(SELECCIONAR)" entry is added first so the list opens with nothing
		// chosen.
		getResponseScript().addOption("", "(SELECCIONAR)");	
		for (int i = 0; i < valoresOLX.size(); i++) 
		{
			getResponseScript().addOption(valoresOLX.get(i).getId(), valoresOLX.get(i).getNombre());
		}
		// Model, version, mileage and price depend on the car, so they are emptied to stop a stale
		// valuation from showing.
		getResponseScript().setControlValue("IdAutoActualOLX", "");
		
		getResponseScript().setControlValue("ModeloActualOLX", "");
		getResponseScript().setControlValue("IdProductoActualOLX", "");
		getResponseScript().setControlValue("KilometrajeOLX", "");
		getResponseScript().setControlValue("PrecioOLX", "");
	}

}
