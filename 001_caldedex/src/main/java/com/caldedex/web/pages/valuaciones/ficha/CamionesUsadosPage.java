package com.caldedex.web.pages.valuaciones.ficha;

import com.caldedex.web.valuacion.camionesusados.CreateFichaValuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The used truck's valuation sheet (ficha/camionesusados.html, opened by the valuation's save): the PDF that CreateFichaValuacion fills is sent as the answer. */
public class CamionesUsadosPage extends CreateFichaValuacion {

	public CamionesUsadosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		setNombreArchivo("ValuacionCamUsa" + getSessionValue("IdUsuario"));
		clasificarArchivo();
		processFileToResponse(getReportDest());
	}
}
