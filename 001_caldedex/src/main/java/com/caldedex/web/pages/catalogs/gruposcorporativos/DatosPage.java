/*
 * Shows one corporate group's key, name and active state as read-only fields, with a button back
 * to the list.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosPage extends FormPage {
	public DatosPage  (HttpServletRequest request, HttpServletResponse response) {
		super (request, response);
		
		this.initFormDatos ();
	}
}
