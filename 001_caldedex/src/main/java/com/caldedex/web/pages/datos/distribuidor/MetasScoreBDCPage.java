package com.caldedex.web.pages.datos.distribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Submodulo para las Metas de Score
 */
public class MetasScoreBDCPage extends MetasScoreFormPage {
	/**
	 * Constructor
	 * @param request Peticion del servlet
	 * @param response Respuesta del servlet
	 */
	public MetasScoreBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);			
	}
}
