/*
 * Copies the value posted under SegundoNombreLista, the list id built by SearchSegundoNombrePage,
 * into the SegundoNombreText control.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdSegundoNombrePage extends CALDEDEXCommonComponents{

	public SetIdSegundoNombrePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().setControlValue("SegundoNombreText",getParameter("SegundoNombreLista"));
	}

}
