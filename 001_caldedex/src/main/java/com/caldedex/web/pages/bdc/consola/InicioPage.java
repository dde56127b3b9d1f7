/*
 * Shows the welcome survey: after FormPage setup, the element from getEncuestaBienvenida becomes
 * the page content, and no answers are saved.
 */
package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InicioPage extends FormPage {
	public InicioPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Obtenemos la encuesta de bienvenida
		setElement(getEncuestaBienvenida());

	}

}
