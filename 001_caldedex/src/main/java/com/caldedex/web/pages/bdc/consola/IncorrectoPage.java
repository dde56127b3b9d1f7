package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IncorrectoPage extends FormPage {
	public IncorrectoPage(HttpServletRequest request, HttpServletResponse response) {
		// Only the answers are saved here. The other savers used by the survey pages are not
		// called.
		super(request, response);

		// Obtenemos la encuesta de dato incorrecto
		setElement(getEncuestaIncorrecto());

		// Guardamos todas las respuestas
		saveEncuestasRespuestas(false);

	}


}
