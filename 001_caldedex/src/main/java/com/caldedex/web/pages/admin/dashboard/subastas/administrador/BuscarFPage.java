/*
 * Rebuilds the administrator's auctions gadget for a date range and swaps its rendered layout into
 * the gadget's display container. The executive and the profile come from the session, so one user
 * sees the same scope whatever the request sends.
 */
package com.caldedex.web.pages.admin.dashboard.subastas.administrador;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.ui.gadgets.GadgetSubastaAdministrador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/subastas/administrador/buscarF.html: the auctions gadget's search (InicioS, FinS), refresh and clear
 * (Accion=Borrarfiltros) redraw the gadget's current, expired, won and assigned auctions.
 */
public class BuscarFPage extends CALDEDEXCommonComponents {

	public BuscarFPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// The match is exact and case-sensitive. Any other Accion, a refresh included, keeps the
		// InicioS/FinS dates.
		boolean borrar = "Borrarfiltros".equals(getParameter("Accion"));
		// Both dates become empty strings when clearing. The page's response script is passed to
		// the gadget as its last argument.
		GadgetSubastaAdministrador subastas = new GadgetSubastaAdministrador("idFrameSubastaAdmin", "Gadget Subasta", "SUBASTAS", request, borrar ? "" : getParameterDate("InicioS"),
				borrar ? "" : getParameterDate("FinS"), "", "", getSessionValue("IdEjecutivo"), getSessionInteger("IdPerfil"), getResponseScript());

		// The container is emptied before the new content is set.
		getResponseScript().cleanContainer("idFrameSubastaAdminFrameDisplay");
		getResponseScript().setContainerContent("idFrameSubastaAdminFrameDisplay", subastas.getLayout().getContent());
	}
}
