package com.caldedex.web.pages.reportes.analisisderechazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The form's export (export.html): writes the user's rejection analysis workbook, which MostrarExportPage (AnalisisdeRechazos.xls) then sends. */
public class ExportPage extends FormExportPage {

	public ExportPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("AnalisisdeRechazos" + getSessionValue("IdUsuario"));
		try {
			clasificarArchivo();
		} catch (Exception e) {
			registerError("ExportPage", e);
		}
	}
}
