package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** viewreportdms.html: the PDF that EnvioDMSPage has just written for the user. */
public class ViewReportDMSPage extends FormPage {

	public ViewReportDMSPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\FichaEnvioDMS\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\DMS" + getSessionValue("IdUsuario") + ".pdf");
	}
}
