/*
 * Rebuilds the schedule list for one checklist type and replaces the
 * HorariosEjecutivos<type>Display container with it. For Mecanico and Legal, the list comes from a
 * DetallesEjecutivoPage built on the same request. For any other type, the inherited
 * getArrayEjecutivos is used, keyed by IdTipoNegocio. If EliminarDato<type> is present, its
 * integer is passed with the flags false, true. Otherwise the call uses true, false, 0.
 */
package com.caldedex.web.pages.datos.distribuidor;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Refreshes the executive schedule list for the given checklist type.
 */

public class AddHorarioEjecutivoPage extends DetallesEjecutivoWebPage {


	public AddHorarioEjecutivoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		String tipoCheckList = getParameter("tipoCheckList");
		ArrayList<DatosEjecutivoObject> ejecutivo;

		DetallesEjecutivoPage mecanicoLegal = new DetallesEjecutivoPage(request, response);
		// tipoCheckList must be present, because a switch on a null String throws
		// NullPointerException.
		switch (tipoCheckList)
		{
		case "Mecanico":
			if (isValidParameter("EliminarDato" + tipoCheckList))
				ejecutivo = mecanicoLegal.getArrayEjecutivos(getParameter("IdEjecutivoSeleccionado"), tipoCheckList, false, true, getParameterInteger("EliminarDato" + tipoCheckList));
			else
				ejecutivo = mecanicoLegal.getArrayEjecutivos(getParameter("IdEjecutivoSeleccionado"), tipoCheckList, true, false, 0);
			break;
		case "Legal":
			if (isValidParameter("EliminarDato" + tipoCheckList))
				ejecutivo = mecanicoLegal.getArrayEjecutivos(getParameter("IdEjecutivoSeleccionado"), tipoCheckList, false, true, getParameterInteger("EliminarDato" + tipoCheckList));
			else
				ejecutivo = mecanicoLegal.getArrayEjecutivos(getParameter("IdEjecutivoSeleccionado"), tipoCheckList, true, false, 0);
			break;
		default:
			if (isValidParameter("EliminarDato" + tipoCheckList))
				ejecutivo = getArrayEjecutivos(getParameter("IdEjecutivoSeleccionado"), getParameter("IdTipoNegocio"), false, true, getParameterInteger("EliminarDato" + tipoCheckList));
			else
				ejecutivo = getArrayEjecutivos(getParameter("IdEjecutivoSeleccionado"), getParameter("IdTipoNegocio"), true, false, 0);
			break;
		}

		getResponseScript().cleanContainer("HorariosEjecutivos" + tipoCheckList + "Display");
		getResponseScript().setContainerContent("HorariosEjecutivos" + tipoCheckList + "Display", getConfiguracionHorario(ejecutivo, tipoCheckList, getParameter("urlDetalles")).getContent());
	}
}
