package com.caldedex.web.pages.reportes.analisisdemercado;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The form's export (export.html): writes the user's market analysis workbook, which MostrarExportPage (AnalisisdeMercado.xls) then sends. */
public class ExportPage extends FormExportPage {

	public ExportPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("AnalisisdeMercado" + getSessionValue("IdUsuario"));
		try {
			clasificarArchivo();
		} catch (Exception e) {
			registerError("ExportPage", e);
		}
	}
}
