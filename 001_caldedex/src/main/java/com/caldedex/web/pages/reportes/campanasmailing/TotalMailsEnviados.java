/*
 * Renders a page framed as "Resultados - Correos Mailing" holding the initGridMailsEnviados grid,
 * labelled as total mails sent, for the IdEjecutivo and IdCampana request parameters.
 */
package com.caldedex.web.pages.reportes.campanasmailing;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TotalMailsEnviados extends FormPage {

	public TotalMailsEnviados(HttpServletRequest aRequest,HttpServletResponse aResponse) {
		super(aRequest,aResponse);
		initApplicationFrame("Resultados - Correos Mailing", false, false);
		Grid myGrid = initGridMailsEnviados("Total de mails enviados: ", getParameter("IdEjecutivo"), getParameter("IdCampana"));
		frame.add(myGrid);
		super.add(frame);
	}
}
