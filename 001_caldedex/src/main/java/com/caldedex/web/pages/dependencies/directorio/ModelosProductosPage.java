/*
 * Fills the Modelo combo with the distinct Modelo values of the car given by IdAuto, in descending
 * order, using each value as both id and label.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModelosProductosPage extends CALDEDEXCommonPage {

	public ModelosProductosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String currentDependencyQuery = "";
		String idAuto = "";
		
		// Backslashes and quotes are doubled. Without IdAuto, the query filters on an empty id.
		if(isValidParameter("IdAuto"))
			idAuto = getParameter("IdAuto").replace("\\", "\\\\").replace("'", "''");

		// The brand database is used only when both HabilitarSeminuevos and HabilitarMultimarca
		// are false in session. If either is true, the query uses the seminuevos corporate
		// catalog.
		currentDependencyQuery = "Select Distinct Modelo As IdModelo, Modelo from " + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca")? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".ModelosProductos Where IdAuto = '" + idAuto + "' Order By Modelo Desc";
		
		proccessDependencyRequest(getServerPoolName(), currentDependencyQuery);
		
		getResponseScript().setActiveControl("Modelo");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)");
		}
}
