/*
 * Replaces the client container named by ResponseContainerId with the rendered question
 * IdPreguntaSiguiente of survey IdEncuesta. When IdPreguntaSiguiente is empty, the survey's first
 * question is rendered.
 */
package com.caldedex.web.pages.catalogs.encuestas.caldedex;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncuestasPage extends FormPage {

	public EncuestasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		getResponseScript().setContainerContent(
			this.getParameter("ResponseContainerId"), 
			getEncuestaPregunta(
				this.getParameter("IdEncuesta"),
				this.getParameter("IdPreguntaSiguiente")
			).getContent()
		);
	}//EncuestasPage
	
}//EncuestasPage
