/*
 * Fills the OLX model drop-down for the selected brand and car using the OLX service at the
 * configured URL. It then clears version, mileage and price, which depend on the model.
 */
package com.caldedex.web.pages.dependencies.olx;

import apiolx.ApiOLX;
import apiolx.ConsultaOLX;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModeloOLXPage extends CALDEDEXCommonCodeUnified{

	public ModeloOLXPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		ApiOLX aolx = new ApiOLX(getParametroDeSistema("URL", "OLX"));  
		// The session country is sent together with the brand and car ids, so the same ids can
		// return different lists per country.
		ArrayList<ConsultaOLX> valoresOLX = aolx.getModelosOLX(getSessionValue("IdPais"), getParameter("IdMarcaActualOLX"),getParameter("IdAutoActualOLX" ));
		
		getResponseScript().setActiveControl("ModeloActualOLX");
		getResponseScript().cleanOptions();
		// The blank entry with value "" precedes the service results so no model is preselected.
		getResponseScript().addOption("", "(SELECCIONAR)");
		
		
		for (int i = 0; i < valoresOLX.size(); i++) 
		{
			getResponseScript().addOption(valoresOLX.get(i).getId(), valoresOLX.get(i).getNombre());
		}
		getResponseScript().setControlValue("ModeloActualOLX", "");
		getResponseScript().setControlValue("IdProductoActualOLX", "");
		getResponseScript().setControlValue("KilometrajeOLX", "");
		getResponseScript().setControlValue("PrecioOLX", "");
	}

}
