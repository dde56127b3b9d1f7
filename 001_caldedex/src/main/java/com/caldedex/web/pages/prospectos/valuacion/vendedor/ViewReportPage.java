package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Shows the valuation sheet PDF that PrintFichaValuacionPage has just written for the user. */
public class ViewReportPage extends CALDEDEXCommonCodeUnified {

	public ViewReportPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\FichaValuacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\FichaValuacion" + getSessionValue("IdUsuario") + ".pdf");
	}
}
