/*
 * Opens the Rechazos desktop page for a prospect instead of deleting anything. It passes
 * IdProspecto and IdSeguimiento from the request and fixes isFirma=false and editar=1 in the
 * query.
 */
package com.caldedex.web.pages.prospectos.borrar;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteProcessPageLead extends CALDEDEXCommonComponents {

	public DeleteProcessPageLead(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().openDesktopPage(
	            "Rechazos", 
	            getURL("prospectos/rechazos/index.html?isFirma=false&editar=1&IdProspecto="+getParameter("IdProspecto")+"&IdSeguimiento="+getParameter("IdSeguimiento")+"")
		        );
			
	}

}
