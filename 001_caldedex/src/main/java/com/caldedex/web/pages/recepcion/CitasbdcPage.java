/*
 * Replaces the content of the VisitasDiv1Display container with the reception visits activity
 * fragment built for "Administrador" and 1, clearing the container before setting it.
 */
package com.caldedex.web.pages.recepcion;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CitasbdcPage extends CALDEDEXCommonComponents {
	
	public CitasbdcPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		getResponseScript().cleanContainer("VisitasDiv1Display");
		getResponseScript().setContainerContent("VisitasDiv1Display", getActivitiesVisitasRecepcion("Administrador",1).getContent());
		
	}

}
