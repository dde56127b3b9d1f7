/*
 * Runs the shared FormPage constructor and checks isValidSession, adding no content of its own in
 * either case.
 */
package com.caldedex.web.pages.contacto.inteligente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidSession()) {
			
		}
	}
}
