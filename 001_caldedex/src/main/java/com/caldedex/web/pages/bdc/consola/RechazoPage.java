/*
 * Shows the rejection survey from getEncuestaRechazo as the page content after FormPage setup; no
 * survey answers are saved.
 */
package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RechazoPage extends FormPage {
	public RechazoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Obtenemos la encuesta de rechazo
		setElement(getEncuestaRechazo());

	}

}
