/*
 * Trims the SegundoNombreText value and writes the trimmed text back to the control. An entry of
 * only spaces, such as "   ", passes the first check, trims to length 0 and shows the "Nombre
 * Invalido" message. A field that is already empty gets no response.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaSegundoNombrePage extends CALDEDEXCommonComponents{

	public ValidaSegundoNombrePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(!getParameter("SegundoNombreText").equals("")){
			
			String dato = getParameter("SegundoNombreText").trim();
			getResponseScript().setControlValue("SegundoNombreText",dato);
			
			if (dato.length() == 0){		
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Nombre Invalido");
					getResponseScript().addError("Debes ingresar un Nombre valido.");
					getResponseScript().showMessage();
			}
		}
	}
}
