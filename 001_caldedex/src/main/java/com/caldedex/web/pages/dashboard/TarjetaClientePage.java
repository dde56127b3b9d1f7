package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The customer's card of a BDC session (sesiones/tarjeta/clientes.html): the PDF that CreateTarjetaCliente fills is sent as the answer. */
public class TarjetaClientePage extends CreateTarjetaCliente {

	public TarjetaClientePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("TarjetaCliente" + getSessionValue("IdUsuario"));
		clasificarArchivo();
		processFileToResponse(getReportDest());
	}
}
