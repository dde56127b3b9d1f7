/*
 * Page whose constructor only passes the request and response to FormPage, adding no content of
 * its own.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleEjecutivosPage extends FormPage {
	
	public DetalleEjecutivosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);		
	}
}
