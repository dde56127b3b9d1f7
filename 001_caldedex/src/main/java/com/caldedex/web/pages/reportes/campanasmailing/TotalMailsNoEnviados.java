/*
 * Renders a page framed as "Resultados - Correos Mailing" holding the initGridMailsNoValidos grid,
 * labelled as total invalid mails, for the IdEjecutivo and IdCampana request parameters.
 */
package com.caldedex.web.pages.reportes.campanasmailing;

import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TotalMailsNoEnviados extends FormPage {

	public TotalMailsNoEnviados(HttpServletRequest aRequest,HttpServletResponse aResponse) {
		super(aRequest,aResponse);
		initApplicationFrame("Resultados - Correos Mailing", false, false);
		Grid myGrid = initGridMailsNoValidos("Total de mails invalidos: ", getParameter("IdEjecutivo"), getParameter("IdCampana"));
		frame.add(myGrid);
		super.add(frame);
    }
}
