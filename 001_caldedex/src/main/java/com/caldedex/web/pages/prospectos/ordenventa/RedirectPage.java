/*
 * Sends the client to the order index page when the boolean "Return" parameter is true, and to the
 * prospect manager index otherwise.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectPage extends CALDEDEXCommonComponents {

	/**
	 * Constructor de la clase RedirectPage
	 * 
	 * @param request
	 * @param response
	 */
	public RedirectPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Any value that is not read as true goes to the manager page.
		if(this.getParameterBoolean("Return")) {
			this.getResponseScript().navigateTo(this.getURL("prospectos/ordenventa/index.html"));
		}
		else {
			this.getResponseScript().navigateTo(this.getURL("prospectos/manager/index.html"));
		}
	}
}
