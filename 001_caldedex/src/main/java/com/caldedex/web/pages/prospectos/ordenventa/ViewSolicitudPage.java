package com.caldedex.web.pages.prospectos.ordenventa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** viewsolicitud.html: the PDF that solicitud/precalificacion's MostrarSolicitudPage has just written for the user. */
public class ViewSolicitudPage extends FormPage {

	public ViewSolicitudPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\Solicitud\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\Solicitud" + getSessionValue("IdUsuario") + ".pdf");
	}
}
