/*
 * Shows the "does not participate" survey from getEncuestaNoParticipa as the page content; unlike
 * DespedidaPage, it saves no survey answers.
 */
package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoParticipaPage extends FormPage {
	public NoParticipaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Obtenemos la encuesta de no participa
		setElement(getEncuestaNoParticipa());

	}

}
