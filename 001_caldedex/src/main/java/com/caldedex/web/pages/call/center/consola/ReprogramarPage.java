/*
 * Shows the reschedule survey as the page element and removes the prospect from the priority
 * table.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarPage extends FormPage {

	public ReprogramarPage (HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		setElement(getEncuestaReprogramar());
		deleteProspectoFromTablePrioridad();
	}//(request, response)...
}
