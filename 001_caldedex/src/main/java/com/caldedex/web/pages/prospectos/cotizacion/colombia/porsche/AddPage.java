package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {
	/**
	 * Default constructor for this class
	 * @param request The request
	 * @param response The response
	 */
	public AddPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Builds the capture form for a new quotation as soon as the page is constructed; FormPage
		// sets up the shared scripts first.
		insertarForm();
	}
}
