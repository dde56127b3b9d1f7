/*
 * Refills the IdUnidad list with the unit query for the posted IdSubmarca behind a "(SELECCIONAR)"
 * entry. The control is made active first so the clear and load calls act on it.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler.dependencies;

import com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UnidadesPage extends FormPage
{

	public UnidadesPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		this.getResponseScript().setActiveControl("IdUnidad");

		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(this.getServerPoolName(), this.getSentenceIdUnidadFCA(this.getParameter("IdSubmarca")), "(SELECCIONAR)");
	}

}
