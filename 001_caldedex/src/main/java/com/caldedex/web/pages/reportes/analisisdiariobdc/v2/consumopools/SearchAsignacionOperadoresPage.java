/*
 * Refreshes the operator assignment view by replacing the content of AsignacionOperadoresContainer
 * with the details built by the inherited getDetallesAsignacionOperadores.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchAsignacionOperadoresPage extends AsignacionOperadoresPage {

	public SearchAsignacionOperadoresPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().cleanContainer("AsignacionOperadoresContainer");
		getResponseScript().setContainerContent("AsignacionOperadoresContainer", getDetallesAsignacionOperadores().getContent());
	}
}
