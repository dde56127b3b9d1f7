/*
 * Shows the "does not participate" survey by setting the page's element to the survey from
 * getEncuestaNoParticipa.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoParticipaPage extends FormPage{

	public NoParticipaPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		//carga la encuesta xml de no participa
		setElement(getEncuestaNoParticipa());
	}
}
