/*
 * Shows the welcome survey: the constructor sets the page's element to the survey from
 * getEncuestaBienvenida.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InicioPage extends FormPage{

	public InicioPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		//objeto encuesta para cargar encuesta xml
		setElement(getEncuestaBienvenida());
	}
}
