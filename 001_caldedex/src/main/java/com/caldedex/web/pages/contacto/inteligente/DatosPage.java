/*
 * Renders the read-only review step by calling FormPage.initFormDatos once the inherited
 * constructor has set up the page.
 */
package com.caldedex.web.pages.contacto.inteligente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage {
	public DatosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initFormDatos();
	}
}
