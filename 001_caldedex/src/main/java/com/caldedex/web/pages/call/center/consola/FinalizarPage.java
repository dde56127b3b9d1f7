/*
 * Ends the current console step. When the MultiSeg parameter is "1", it first opens the follow-up
 * desktop page with the prospect, follow-up and survey ids, then closes the requesting page;
 * otherwise it only closes the page.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FinalizarPage extends FormPage{

	public FinalizarPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		if (getParameter("MultiSeg").equals("1")) {
            getResponseScript().openDesktopPage("Seguimiento", getURL("multi/seguimientos.html" + getParametersProspecto(getParameter("IdProspecto"), getParameter("IdSeguimiento"), getParameter("IdEncuestaEP"), getParameter("idDetalleEncuesta"))), false, false, getUrlValidacionCumplimiento(), true);
			getResponseScript().closeRequestDesktopPage();
		} else {
			getResponseScript().closeRequestDesktopPage();
		}
	}
}
