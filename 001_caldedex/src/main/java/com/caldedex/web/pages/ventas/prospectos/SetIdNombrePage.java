/*
 * Copies the value posted under NombreLista, the list id built by SearchNombrePage, into the
 * NombreText control.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdNombrePage extends CALDEDEXCommonComponents {
	public SetIdNombrePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().setControlValue("NombreText",getParameter("NombreLista"));
		
	}
}
