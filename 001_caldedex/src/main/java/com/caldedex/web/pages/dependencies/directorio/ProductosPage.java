/*
 * Fills the IdProducto combo with the products of the car in IdAuto that have a ModelosProductos
 * row for the chosen Modelo, ordered by name. It is the step after the model combo in the car,
 * model and product chain.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductosPage extends CALDEDEXCommonPage {

	public ProductosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String currentDependencyQuery = "";
		String idAuto = "";
		String modelo = "";
		
		// Both inputs are escaped the same way and default to empty. A missing Modelo therefore
		// yields b.Modelo = '', which still narrows the join.
		if(isValidParameter("IdAuto"))
			idAuto = getParameter("IdAuto").replace("\\", "\\\\").replace("'", "''");
		
		if(isValidParameter("Modelo"))
			modelo = getParameter("Modelo").replace("\\", "\\\\").replace("'", "''");
		
		//Sin seminuevos ni multimarca se utiliza la base de datos de la marca
		currentDependencyQuery = "Select a.IdProducto, a.Nombre from " + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca")? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos a, " + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca")? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".ModelosProductos b Where a.IdProducto = b.IdProducto And a.IdAuto = '" + idAuto + "' And b.Modelo = '" + modelo + "' Order By a.Nombre";

		// The same query text is passed to proccessDependencyRequest and then reused by addOptions
		// below.
		proccessDependencyRequest(getServerPoolName(), currentDependencyQuery);
		
		// Clearing first keeps products of a previous car or model from staying in the list.
		getResponseScript().setActiveControl("IdProducto");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)");
		}
}
