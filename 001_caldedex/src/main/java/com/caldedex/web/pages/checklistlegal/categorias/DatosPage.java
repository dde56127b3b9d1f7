/*
 * Shows the category named by the IdCategoria parameter as a read-only summary, with a button back
 * to the index.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage {

	// AVISO CODIGO FIJO **********************************************************
	public DatosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initFormDatos();
	}

}
