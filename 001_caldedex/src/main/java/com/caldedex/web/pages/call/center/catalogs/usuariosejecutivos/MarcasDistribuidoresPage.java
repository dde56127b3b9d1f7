/*
 * Redraws MarcasDistribuidoresDiv according to the MarcasDistribuidoresOptions request value for
 * the IdEjecutivo parameter. The values map as 0 to getMarcas, 1 to getDistribuidores, 2 to
 * getSubcampanasRelation and 3 to getAutos. The chosen option is then copied into the
 * TipoAsignacionBan control.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MarcasDistribuidoresPage extends FormPage
{
	public MarcasDistribuidoresPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		getResponseScript().cleanContainer("MarcasDistribuidoresDiv");
		// Any other value leaves the div empty, since it was cleared above and no case matches.
		switch (getParameterInteger("MarcasDistribuidoresOptions"))
		{
			case 0: getResponseScript().setContainerContent("MarcasDistribuidoresDiv", getMarcas(getParameter("IdEjecutivo")).getContent());
					break;

			case 1:	getResponseScript().setContainerContent("MarcasDistribuidoresDiv", getDistribuidores(getParameter("IdEjecutivo")).getContent());
					break;

			case 2:	getResponseScript().setContainerContent("MarcasDistribuidoresDiv", getSubcampanasRelation(getParameter("IdEjecutivo")).getContent());
					break;
			case 3: getResponseScript().setContainerContent("MarcasDistribuidoresDiv", getAutos(getParameter("IdEjecutivo")).getContent());
					break;
		}
		getResponseScript().setControlValue("TipoAsignacionBan", getParameterInteger("MarcasDistribuidoresOptions"));
	}
}
