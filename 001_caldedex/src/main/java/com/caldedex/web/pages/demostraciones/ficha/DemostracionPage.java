package com.caldedex.web.pages.demostraciones.ficha;

import com.caldedex.web.pages.demostraciones.CreateFichaDemostracion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The demonstration's sheet (ficha/demostracion.html): the PDF that CreateFichaDemostracion fills (Colombia's own for its dealers) is sent as the answer. */
public class DemostracionPage extends CreateFichaDemostracion {

	public DemostracionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("FichaDemostracion" + getSessionValue("IdUsuario"));
		if ("CO".equalsIgnoreCase(getSessionValue("IdPais"))) {
			clasificarArchivoColombia();
		} else {
			clasificarArchivo();
		}
		processFileToResponse(getReportDest());
	}
}
