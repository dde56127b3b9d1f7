/*
 * Fills the IdSubcampana combo with the subcampaigns tied to the source in IdFuente, through the
 * fuentessubcampanas link table, and then blanks its selected value. When Habilitar/CambiosCAC is
 * "1" and the session variable Subcampanas is not empty, the query from getSubcampanasCAC replaces
 * the source-based one. It does not call proccessDependencyRequest.
 */
package com.caldedex.web.pages.dependencies.directorio;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class  SubcampanasPage extends CALDEDEXCommonPage {

	public SubcampanasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		String idFuente = "";
		String currentDependencyQuery = "";



		if(isValidParameter("IdFuente"))
			idFuente = getParameter("IdFuente").replace("\\", "\\\\").replace("'", "''");
		/* Subcampañas asociadas a la fuente */
		currentDependencyQuery 	= "SELECT IdSubcampana, Nombre FROM " + getDealerDatabase() + ".listadesubcampanas where IdSubcampana In (Select IdSubcampana From " + getDealerDatabase() + ".fuentessubcampanas Where  IdFuente = '" + idFuente + "') ";
		if ("1".equals( getParametroDeSistema( "Habilitar", "CambiosCAC" ) ) ){
			// Both conditions must hold; otherwise the IdFuente query is kept.
			if(!"".equals(getSessionVariable("Subcampanas"))){
				currentDependencyQuery =  getSubcampanasCAC();
			}
		}
		

		getResponseScript().setActiveControl("IdSubcampana");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions( getServerPoolName(), currentDependencyQuery, "(SELECCIONAR)" );
		// Runs after the options are loaded, so the combo shows no subcampaign as chosen.
		getResponseScript().setControlValue("IdSubcampana","");
	}

}
