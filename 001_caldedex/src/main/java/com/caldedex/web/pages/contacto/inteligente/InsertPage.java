/*
 * If the session is valid, queues a client script that redirects to the list page, clears any
 * message, sets a fixed title and shows one error; otherwise this constructor adds nothing.
 */
package com.caldedex.web.pages.contacto.inteligente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidSession()) {
			getResponseScript().redirect("contacto/inteligente/index.html");
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Ordenes de Soporte");
			getResponseScript().addError("Perfiles Afectados es un dato requerido.");
			getResponseScript().showMessage();
		}
	}
}
