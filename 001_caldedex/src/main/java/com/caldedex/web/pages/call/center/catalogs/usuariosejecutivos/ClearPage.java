/*
 * Sets the four listing filter parameters to empty strings, then redirects the browser to the
 * executive-user index page.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClearPage extends FormPage{

	public ClearPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
		super(pRequest, pResponse);

		this.addParameter("IdClaveFiltro", "");
		this.addParameter("NombreFiltro", "");
		this.addParameter("IdPerfilFiltro", "");
		this.addParameter("IdActivoFiltro", "");
		
		// The redirect is queued only after all four filters have been blanked.
		this.getResponseScript().redirect("call/center/catalogs/usuariosejecutivos/index.html");
	}

}
