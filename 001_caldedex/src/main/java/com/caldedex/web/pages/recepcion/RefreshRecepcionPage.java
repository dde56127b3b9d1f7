/*
 * Rebuilds two reception panels in one response. Each container is cleared first, then
 * VisitasDiv0Display gets the attention-list form and SchedulerTabs0Display gets the guard form.
 */
package com.caldedex.web.pages.recepcion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RefreshRecepcionPage extends FormPageRecepcion{
	public RefreshRecepcionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		GuardiaPage guardia = new GuardiaPage(request, response);
		ListaAtencionPage listAtencion = new ListaAtencionPage(request, response);
		getResponseScript().cleanContainer("VisitasDiv0Display");
		getResponseScript().setContainerContent("VisitasDiv0Display", listAtencion.initForm().getContent());
		
		getResponseScript().cleanContainer("SchedulerTabs0Display");
		getResponseScript().setContainerContent("SchedulerTabs0Display", guardia.initForm().getContent());
	}
}
