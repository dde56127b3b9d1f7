/*
 * Handles a delete post without touching the database. With a valid session it redirects to the
 * list and shows an error dialog titled Ordenes de Soporte. With an invalid session it adds
 * nothing to the response.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	public DeletePage(HttpServletRequest req, HttpServletResponse resp) {
		
		super(req, resp);
		
		if ( isValidSession() ) {
			
			getResponseScript().redirect("inventario/autosdemo/index.html");
			
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Ordenes de Soporte");
			getResponseScript().addError("Perfiles Afectados es un dato requerido.");
			getResponseScript().showMessage();
			
		}
	}

}
