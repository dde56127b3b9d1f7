/*
 * Copies the value posted under MaternoLista, the list id built by SearchMaternoPage, into the
 * MaternoText control.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetIdMaternoPage extends CALDEDEXCommonComponents{

	public SetIdMaternoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().setControlValue("MaternoText",getParameter("MaternoLista"));
	}

}
