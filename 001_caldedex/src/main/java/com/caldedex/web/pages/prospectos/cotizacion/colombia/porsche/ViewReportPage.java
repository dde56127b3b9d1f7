package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** viewreport.html: the PDF that InsertPage or ConsultarExportarPage has just written for the user. */
public class ViewReportPage extends FormPage {

	public ViewReportPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\porsche" + getSessionValue("IdUsuario") + ".pdf");
	}
}
