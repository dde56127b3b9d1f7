package com.caldedex.web.pages.prospectos.cotizacion.peru;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** viewreport.html: the PDF that InsertPage has just written for the user. */
public class ViewReportPage extends FormPage {

	public ViewReportPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\Cotizacion" + getSessionValue("IdUsuario") + ".pdf");
	}
}
