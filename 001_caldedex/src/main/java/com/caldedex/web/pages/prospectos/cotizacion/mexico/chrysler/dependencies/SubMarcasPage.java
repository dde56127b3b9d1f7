/*
 * Refills the IdSubmarca list with the sub-brand query for the posted IdMarca behind a
 * "(SELECCIONAR)" entry. It also empties the dependent IdUnidad list to that placeholder, so no
 * unit from an earlier sub-brand stays selectable.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler.dependencies;

import com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubMarcasPage extends FormPage
{

	public SubMarcasPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		this.getResponseScript().setActiveControl("IdSubmarca");

		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(this.getServerPoolName(), this.getSentenceIdSubMarcaFCA(this.getParameter("IdMarca")), "(SELECCIONAR)");

		// setActiveControl picks which list the following option calls change.
		this.getResponseScript().setActiveControl("IdUnidad");

		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOption("", "(SELECCIONAR)");
	}

}
