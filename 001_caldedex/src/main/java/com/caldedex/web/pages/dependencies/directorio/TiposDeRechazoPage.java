/*
 * Fills the IdTipoDeRechazo combo with the rejection types mapped to the reason in
 * IdMotivoDeRechazo, through the brand database's MotivosDeRechazoTiposDeRechazo link table,
 * ordered by name.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TiposDeRechazoPage extends CALDEDEXCommonPage {

	public TiposDeRechazoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String idMotivoDeRechazo = "";
		String currentDependencyQuery = "";
		
		// Backslashes and quotes are doubled. Without the parameter, the filter compares against
		// an empty id.
		if(isValidParameter("IdMotivoDeRechazo"))
			idMotivoDeRechazo = getParameter("IdMotivoDeRechazo").replace("\\", "\\\\").replace("'", "''");
		
		currentDependencyQuery = "Select a.IdTipoDeRechazo, a.Nombre ";
		currentDependencyQuery += "From " + getBrandDatabase() + ".TiposDeRechazo a, " + getBrandDatabase() + ".MotivosDeRechazoTiposDeRechazo b ";
		currentDependencyQuery += "Where a.IdTipoDeRechazo = b.IdTipoDeRechazo And b.IdMotivoDeRechazo = '" + idMotivoDeRechazo + "' Order By a.Nombre;";
		
		// The same query text goes first to proccessDependencyRequest and then to addOptions for
		// the IdTipoDeRechazo control.
		proccessDependencyRequest(getServerPoolName(), currentDependencyQuery);
		
		getResponseScript().setActiveControl("IdTipoDeRechazo");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)");
	}

}
