/*
 * Call-center console page that shows an accordion of reference panels: the distributor data, the
 * Velmar service annexes and the farewell annexes. The panels are added in that order and the
 * accordion is then set as the page's element.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AnexosPage extends CALDEDEXCallCenterCommonPage {
	public AnexosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		Accordion accordion = getAccordion();
		accordion.addPanel("Datos del distribuidor", "Contiene los datos del distribuidor");
		accordion.addPanel("Servicio Velmar", "Contiene los anexos de servicio de Velmar");
		accordion.addPanel("Despedidas", "Contiene los anexos de despedidas");
		setElement(accordion);
	}
}
