/*
 * Fills the IdColor combo with the colors linked to the product in IdProducto. It joins Colores
 * with ProductosColores on IdColor and sorts by name.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductosColoresPage extends CALDEDEXCommonPage {

	public ProductosColoresPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String currentDependencyQuery = "";

		String idProducto = "";
		
		
		// Backslashes and quotes are doubled. Without IdProducto, the filter compares against an
		// empty id.
		if(isValidParameter("IdProducto"))
			idProducto = getParameter("IdProducto").replace("\\", "\\\\").replace("'", "''");
		
		// Both tables come from one database: the brand database when neither HabilitarSeminuevos
		// nor HabilitarMultimarca is set, else the corporate database rather than the seminuevos
		// catalog used by the model and product pages.
		currentDependencyQuery = "Select a.IdColor, a.Nombre From " + (!this.getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca")? getBrandDatabase() : getCorporateDatabase()) + ".Colores a, " + (!this.getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()) + ".ProductosColores b ";

        currentDependencyQuery += "Where a.IdColor = b.IdColor And b.IdProducto = '" + idProducto + "' Order By a.Nombre";
        
		proccessDependencyRequest(getServerPoolName(), currentDependencyQuery);
		
		getResponseScript().setActiveControl("IdColor");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)");
	}

}
