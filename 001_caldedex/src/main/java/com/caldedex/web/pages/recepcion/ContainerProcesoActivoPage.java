/*
 * Renders the product-of-interest history for the IdProcesoActivo process, together with the
 * PrimerContacto parameter, into the ProcesoActivoDisplay container, which is cleared first.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.web.elements.HTMLElement;
import com.caldedex.web.common.CALDEDEXCommonFragments;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ContainerProcesoActivoPage extends CALDEDEXCommonFragments {
	String idProcesoActivo=getParameter("IdProcesoActivo");

	protected HTMLElement addContProcesoActivo(String IdProceso, String PrimerContacto) {
		// Business type precedence: a valid IdTipoNegocio parameter first, then the session value
		// unless it equals the empty string, then the TipoNegocio system parameter with "Venta" as
		// its default.
		String idTipoNegocio=(isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio"): !"".equals(getSessionValue("IdTipoNegocio")) ? getSessionValue("IdTipoNegocio"): getParametroDeSistema("TipoNegocio", "Venta"));
		return FrameAddHistorialProdusctosDeInteres(getQueryMultiProductoInteres(IdProceso), PrimerContacto, idTipoNegocio);
	}

	public ContainerProcesoActivoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		getResponseScript().cleanContainer("ProcesoActivoDisplay");
		getResponseScript().setContainerContent("ProcesoActivoDisplay",addContProcesoActivo(getParameter("IdProcesoActivo"), getParameter("PrimerContacto")).getContent());

	}

}
