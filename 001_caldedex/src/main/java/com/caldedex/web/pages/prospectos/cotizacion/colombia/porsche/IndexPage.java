package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que implementa el formulario web para generar cotizacion uy cartas de oferta para Prospectos del
 * distribuidor.
 */
public class IndexPage extends FormPage {
	/**
	 * Default constructor for this class
	 * @param request The request
	 * @param response The response
	 */
	public IndexPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// FormPage's constructor already adds this same script reference.
		addScriptReference(getScript("SoloDosDecimalesParaInputDouble.js"));
		initForm();
	}

}
