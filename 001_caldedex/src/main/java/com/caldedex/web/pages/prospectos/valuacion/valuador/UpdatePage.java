/*
 * Form page whose constructor only hands the request and response to FormPage, adding no behavior.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
}
