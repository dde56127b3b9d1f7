/*
 * Responds with a script that empties divDetalleContacto and then fills it with the content built
 * by getDetalleContacto.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CanalContactoPage extends FormPage {

	public CanalContactoPage (HttpServletRequest request, HttpServletResponse response) {		
		super(request, response);
		
		getResponseScript().cleanContainer("divDetalleContacto");
		getResponseScript().setContainerContent("divDetalleContacto", getDetalleContacto().getContent());
		
	}
	
}
