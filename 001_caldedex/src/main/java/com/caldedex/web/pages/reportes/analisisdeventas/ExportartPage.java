package com.caldedex.web.pages.reportes.analisisdeventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The form's export (exportart.html): writes the user's sales analysis workbook, which MostrarExportPage (AnalisisdeVentas.xls) then sends. */
public class ExportartPage extends FormExportPage {

	public ExportartPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("AnalisisdeVentas" + getSessionValue("IdUsuario"));
		try {
			clasificarArchivo();
		} catch (Exception e) {
			registerError("ExportartPage", e);
		}
	}
}
