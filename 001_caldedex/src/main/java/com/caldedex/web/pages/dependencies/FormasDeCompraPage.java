/*
 * For a valid session, clears the container named by ResponseContainerId when one is given. It
 * then refills IdFormaDeCompra with the options from getSentenceFormasDeCompra for the requested
 * IdTipoNegocio.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormasDeCompraPage extends CALDEDEXCommonResponse
{
	public FormasDeCompraPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
				
		if(isValidSession())
		{
			// Without a valid IdTipoNegocio, the sentence is built from an empty string.
			String idTipoDeNegocio = "";
			
			if(isValidParameter("IdTipoNegocio"))	
			{			
				idTipoDeNegocio = getParameter("IdTipoNegocio");
			}
			
			// Nothing is cleared when no valid ResponseContainerId is sent.
			if(isValidParameter("ResponseContainerId"))
			{
				getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			}

			getResponseScript().setActiveControl("IdFormaDeCompra");
			getResponseScript().cleanOptions();
			getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceFormasDeCompra(idTipoDeNegocio), "(SELECCIONAR)");
		}
	}
}
