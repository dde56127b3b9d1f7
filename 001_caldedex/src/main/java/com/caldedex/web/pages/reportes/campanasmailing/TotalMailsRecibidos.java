/*
 * Renders a page framed as "Resultados - Correos Mailing" holding the initGridMailsValidos grid,
 * labelled as total mails received, for the IdEjecutivo and IdCampana request parameters.
 */
package com.caldedex.web.pages.reportes.campanasmailing;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TotalMailsRecibidos extends FormPage {

	public TotalMailsRecibidos(HttpServletRequest aRequest,HttpServletResponse aResponse) {
		super(aRequest,aResponse);
		initApplicationFrame("Resultados - Correos Mailing", false, false);
		Grid myGrid = initGridMailsValidos("Total de mails recibidos: ", getParameter("IdEjecutivo"), getParameter("IdCampana"));
		frame.add(myGrid);
		super.add(frame);
	}
}
