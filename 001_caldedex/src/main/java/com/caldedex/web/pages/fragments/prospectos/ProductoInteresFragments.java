/*
 * Puts the product-of-interest panel into whatever container the caller names in
 * ResponseContainerId, then sets the special-sales grid when the requested sale type is one of
 * three fleet-related sale types read from system parameters.
 */
package com.caldedex.web.pages.fragments.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fragmento prospecto.
 */
public class ProductoInteresFragments extends CALDEDEXCommonComponents 
{
	//------------------------------------------------------------------------------
	public ProductoInteresFragments(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request,response);
		
		//*** Despliega panel de Producto en Interés
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"),addFrameProdutoInteres(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());
		// IdTipoDeVenta must equal one of the three parameter values exactly; matching any one of
		// them is enough to set the grid.
		if (getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta","Flotillas")) || 
				getParameter("IdTipoDeVenta").equals(getParametroDeSistema("Prospectos","IdTipoDeVentaFlotaRenta")) ||
				getParameter("IdTipoDeVenta").equals(getParametroDeSistema("Prospectos","IdTipoDeVentaFlotaVenta")))
		{
			getResponseScript().setGridObject("GridVentasEspeciales");
		}
		
	}
}
