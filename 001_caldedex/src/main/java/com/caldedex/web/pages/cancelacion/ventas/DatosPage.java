/*
 * Its constructor builds the data form with initFormDatos right after the FormPage setup, without
 * checking the session.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage{

	public DatosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		this.initFormDatos();
		
	}
}
