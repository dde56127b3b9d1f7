/*
 * Fills the OLX version drop-down for the selected brand, car and model using the OLX service at
 * the configured URL. It then clears mileage and price, which depend on the version.
 */
package com.caldedex.web.pages.dependencies.olx;

import apiolx.ApiOLX;
import apiolx.ConsultaOLX;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductoOLXPage extends CALDEDEXCommonCodeUnified{

	public ProductoOLXPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		ApiOLX aolx = new ApiOLX(getParametroDeSistema("URL", "OLX"));  	
		// All three earlier selections and the session country are sent, so the versions match the
		// full chain chosen so far.
		ArrayList<ConsultaOLX> valoresOLX = aolx.getVersionesOLX(getSessionValue("IdPais"), getParameter("IdMarcaActualOLX"), getParameter("IdAutoActualOLX"), getParameter("ModeloActualOLX"));
		
		getResponseScript().setActiveControl("IdProductoActualOLX");
		getResponseScript().cleanOptions();
		getResponseScript().addOption("", "(SELECCIONAR)");
		
		for (int i = 0; i < valoresOLX.size(); i++) 
		{
			getResponseScript().addOption(valoresOLX.get(i).getId(), valoresOLX.get(i).getNombre());
		}
		
		// The version itself is reset to the blank entry, so the price request that follows needs
		// a new choice first.
		getResponseScript().setControlValue("IdProductoActualOLX", "");
		getResponseScript().setControlValue("KilometrajeOLX", "");
		getResponseScript().setControlValue("PrecioOLX", "");
	}

}
