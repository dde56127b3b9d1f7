/*
 * Turns a click on a contact-priority list entry into a desktop page. With an IdProspecto present,
 * tipoPrioridad "2" opens the service-appointment page and "3" opens the follow-up completion
 * page; each page is given the prospect and survey ids. Without IdProspecto, the page shows an
 * error asking for a selection.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectTipoPrioridadPage extends IndexPage {
	public RedirectTipoPrioridadPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("IdProspecto")) {
			// A tipoPrioridad other than "2" or "3" matches neither branch, so nothing is sent
			// back.
			if (getParameter("tipoPrioridad").equalsIgnoreCase("2")) {
				getResponseScript().openDesktopPage("Citas de Servicio",
						getURL("/citas/servicio/index.html?IdCitaServicio=" + getParameter("IdCitaServicio") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEncuesta=" + getParameter("IdEncuesta")));
			}
			if (getParameter("tipoPrioridad").equalsIgnoreCase("3")) {
				getResponseScript().openDesktopPage(getParameter("NombreCompleto"),
						getURL("/seguimientos/seguimientocumplir.html?IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEncuesta=" + getParameter("IdEncuesta")));
			}
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Prioridades de Contacto");
			getResponseScript().addError("Se debe de seleccionar un elemento de la lista.");
			getResponseScript().showMessage();
		}
	}
}
