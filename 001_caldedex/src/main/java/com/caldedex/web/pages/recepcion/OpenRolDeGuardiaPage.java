/*
 * Opens the executive rotation assignment grid in a desktop window with the matching title; this
 * page renders nothing of its own.
 */
package com.caldedex.web.pages.recepcion;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenRolDeGuardiaPage extends CALDEDEXCommonCodeUnified {
	public OpenRolDeGuardiaPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		getResponseScript().openDesktopPage("Asignación de ejecutivos a rol de guardias", getURL("/recepcion/open/rol-guardia-ejecutivos.html"));
	}
}
