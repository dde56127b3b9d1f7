/*
 * Closes the requesting desktop page through the response script once the base page is set up.
 */
package com.caldedex.web.pages.encuestadecalidad;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SalirPage extends FormPageEncuesta {

	public SalirPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		getResponseScript().closeRequestDesktopPage();
	}
}
