/*
 * Closes the modal dialog and copies person data from the request back into the form controls. The
 * four name values go through setNombre, then getReplaceCaracter with the digit class [\d], then
 * trim. Gender and marital status are copied unchanged. CURP goes through setNombre, is
 * upper-cased and trimmed, and is read from the parameter Curp but written to the control CURP.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetDatosProspectoPage extends CALDEDEXCommonCodeUnified{

	public SetDatosProspectoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().hideModalDialog();
		getResponseScript().setControlValue("Nombre",getReplaceCaracter(setNombre(getParameter("Nombre")),"[\\d]").trim());
		getResponseScript().setControlValue("SegundoNombre",getReplaceCaracter(setNombre(getParameter("SegundoNombre")),"[\\d]").trim());
		getResponseScript().setControlValue("Paterno",getReplaceCaracter(setNombre(getParameter("Paterno")),"[\\d]").trim());
		getResponseScript().setControlValue("Materno",getReplaceCaracter(setNombre(getParameter("Materno")),"[\\d]").trim());
		
		// These two values are passed through without setNombre or trimming.
		getResponseScript().setControlValue("Genero",getParameter("Genero"));
		getResponseScript().setControlValue("EstadoCivil",getParameter("EstadoCivil"));
		
		getResponseScript().setControlValue("CURP",setNombre(getParameter("Curp")).toUpperCase().trim());
	}

}
