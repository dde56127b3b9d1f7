/*
 * Sends the quotation PDF at a path built from the files root and the session's Marca,
 * IdDistribuidor and IdUsuario, one file per user under each brand and dealer folder.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** viewcotizacion.html: the PDF that MostrarCotizacionPage has just written for the user. */
public class ViewCotizacionPage extends FormPage {

	public ViewCotizacionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		processFileToResponse(getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\Cotizacion" + getSessionValue("IdUsuario") + ".pdf");
	}
}
