package com.caldedex.web.pages.bdc.consola;

import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AnexosPage extends CALDEDEXCallCenterCommonPage {

	/**
	 * Constructor para generar los paneles de anexos
	 * 
	 * @param request
	 *            Solicitud
	 * @param response
	 *            Respuesta
	 */
	public AnexosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Se obtiene el objeto donde se mostrará la informacion
		Accordion icel = getAccordion();
		// The panels appear in the order they are added, so changing the order of these calls
		// reorders the accordion.
		icel.addPanel("Datos del distribuidor","Contiene los datos del distribuidor");
		icel.addPanel("Servicio Alden","Contiene los anexos de servicio de Alden");
		icel.addPanel("Despedidas","Contiene los anexos de despedidas");		
		
		// The accordion only reaches the page once it is set as the element, after all the panels
		// are added.
		setElement(icel);
				
	}

}
