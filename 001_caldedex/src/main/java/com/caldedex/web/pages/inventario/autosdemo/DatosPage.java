/*
 * Shows a read-only detail view of one demo car, chosen by the VIN request parameter.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage {

	public DatosPage(HttpServletRequest req, HttpServletResponse resp) {
		
		super(req, resp);
		
		initFormDatos();
		
	}

}
