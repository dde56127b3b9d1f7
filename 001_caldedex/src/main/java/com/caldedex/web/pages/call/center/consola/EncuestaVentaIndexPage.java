/*
 * Sale survey entry page that builds the inherited sale form as soon as it is constructed, using
 * the inherited transaction type.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncuestaVentaIndexPage extends EncuestaVentaFormPage {

	public EncuestaVentaIndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(transaction);
	}

}
