package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** viewreport.html: the PDF that InsertPage or ConsultarExportarPage has just written for the user. */
public class ViewReportPage extends FormPage {

	public ViewReportPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\lineas\\ReporteCotizacionNissanPeru" + getSessionValue("IdUsuario") + ".pdf");
	}
}
