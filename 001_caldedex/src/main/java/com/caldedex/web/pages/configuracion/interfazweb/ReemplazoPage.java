/*
 * Fills a dropdown with the active executives other than the one currently selected. The
 * constructor targets the container named by ResponseContainerId and clears its options. It then
 * adds either the query result or only a placeholder, and finally clears the container's value.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReemplazoPage extends CALDEDEXCommonPage
{

	
	
	public ReemplazoPage(HttpServletRequest tRequest, HttpServletResponse tResponse)
	{
		super(tRequest, tResponse);

		getResponseScript().setActiveControl(getParameter("ResponseContainerId"));
		getResponseScript().cleanOptions();
		
		// RequestControlId names the request parameter that holds the selected executive id; when
		// that value is empty, only the placeholder option is added.
		if (!getParameter(getParameter("RequestControlId")).equals("")) {
			// El valor del request se escapa antes de armar la consulta
			String dataQuery = "Select Idejecutivo, NombreCompleto from  " + getDealerDatabase() + ".ListaDeEjecutivos where Idejecutivo <> '" + getParameter(getParameter("RequestControlId")).replace("\\", "\\\\").replace("'", "''") + "' AND Activo = 1 Order By NombreCompleto";
			getResponseScript().addOptions(getServerPoolName(), dataQuery , "(SELECCIONAR)");
			
		}
		else {
			getResponseScript().addOption("", "(SELECCIONAR)");
		}

		
		
		getResponseScript().setControlValue(getParameter("ResponseContainerId"),"");
		
		
		
		
	}
}
