/*
 * Shows the rescheduling survey from getEncuestaReprogramar as the page content; unlike
 * ReprogramarBDCPage, it saves nothing and redirects nowhere.
 */
package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarPage extends FormPage {
	public ReprogramarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Obtenemos la encuesta de reprogramacion
		setElement(getEncuestaReprogramar());

	}

}
