/*
 * Fills the "ProductoDeInteresDisplay" container with a product-of-interest frame chosen by
 * purchase type. It looks up the purchase-form rows for the requested IdTipoDeCompra, empties the
 * container, and then picks a frame by the IdFormaDeCompra the search returned: AFN, FND and SGR
 * each have their own frame, SMN leaves the container empty, and no rows or any other code fall
 * back to the automotive frame.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoDeCompraFormasDeCompra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductoDeInteresFragment extends CALDEDEXCommonComponents 
{
	//------------------------------------------------------------------------------
	public ProductoDeInteresFragment(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		
		TipoDeCompraFormasDeCompra formasDeCompra;
		
		formasDeCompra = new TipoDeCompraFormasDeCompra(getDatasource(getServerPoolName()),getBrandDatabase());
		// The parameter is escaped before it is placed in the quoted literal, so O'Neil becomes
		// O''Neil and a backslash is doubled.
		formasDeCompra.search("IdTipoDeCompra='" +escapeSql(getParameter("IdTipoDeCompra"))+ "'");
		
		// The container is cleared before any branch runs, so an earlier frame never lingers and
		// the SMN branch can rely on it being empty.
		getResponseScript().cleanContainer("ProductoDeInteresDisplay");
		
		if(formasDeCompra.isEmpty())
		{
			// No purchase form is configured for this purchase type, so the automotive frame is
			// shown, which is the same result as the final else.
			getResponseScript().setContainerContent("ProductoDeInteresDisplay",addFrameProductoDeInteresAutomotriz(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());
		}
		else if(formasDeCompra.getValue("IdFormaDeCompra").equalsIgnoreCase("AFN"))
		{
			// The code comparisons ignore case, so a stored "afn" also selects the autofinancing
			// frame.
			getResponseScript().setContainerContent("ProductoDeInteresDisplay",addFrameAutofinanciamiento(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());
		}
		else if(formasDeCompra.getValue("IdFormaDeCompra").equalsIgnoreCase("FND"))
		{
			getResponseScript().setContainerContent("ProductoDeInteresDisplay",addFrameFinanciamiento(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());		
		}		
		else if(formasDeCompra.getValue("IdFormaDeCompra").equalsIgnoreCase("SMN"))
		{
			// SMN no despliega producto de interes, el contenedor queda vacio
		}
		else if(formasDeCompra.getValue("IdFormaDeCompra").equalsIgnoreCase("SGR"))
		{
			getResponseScript().setContainerContent("ProductoDeInteresDisplay",addFrameProductoDeInteresSeguros(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());		
		}
		else
		{
			// Any IdFormaDeCompra not matched above gets the automotive frame.
			getResponseScript().setContainerContent("ProductoDeInteresDisplay",addFrameProductoDeInteresAutomotriz(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());
		}
	}
	
	//------------------------------------------------------------------------------
	// Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
	private static String escapeSql(String value)
	{
		// A null value is returned as null. Each backslash is doubled and each single quote is
		// doubled, so a\'b becomes a\\''b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
