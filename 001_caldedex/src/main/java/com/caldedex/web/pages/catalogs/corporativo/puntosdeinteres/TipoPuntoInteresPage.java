/*
 * Answers a click on the Tipo options. It clears the response container and DIVtipoPuntoInteres,
 * and for Tipo "1" fills the response container with empty Longitud and Latitud inputs from
 * getTipoPuntoInteres. Any other Tipo leaves both containers empty.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.caldedex.web.common.database.sicopbdc.PuntosInteres;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoPuntoInteresPage extends FormPage
{
	public TipoPuntoInteresPage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		PuntosInteres puntoInteres = null;
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().cleanContainer("DIVtipoPuntoInteres");
		if(getParameter("Tipo").equals("1"))
		{
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"),getTipoPuntoInteres(puntoInteres).getContent());
		}
	}
}
