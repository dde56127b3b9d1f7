/*
 * Refills the IdMotivoDeRechazo drop-down with rejection reasons for the trade-in valuation flow.
 * It loads the prospect's follow-up but always ends up using the business type from the Toma
 * system parameter. The list also depends on the session brand and the requested rejection type,
 * and the selection is cleared afterwards.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MotivosDeRechazoValuacionPage extends CALDEDEXCommonComponents
{
	public MotivosDeRechazoValuacionPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		seguimiento.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");
		
		getResponseScript().setActiveControl("IdMotivoDeRechazo");
		getResponseScript().cleanOptions();
		// Both sides of the conditional yield the same string, since the follow-up value is used
		// only when it equals the Toma parameter, so the list is always built for Toma.
		getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceMotivoDeRechazo(getSessionValue("Marca"),
																							   (seguimiento.getValue("IdTipoNegocio").equals(getParametroDeSistema("TipoNegocio", "Toma")) ? seguimiento.getValue("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Toma")),
		                                                                                       getParameter("IdTipoDeRechazo")),
								   "(SELECCIONAR)");
		getResponseScript().setControlValue("IdMotivoDeRechazo","");
    }
	
	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal; null passes
	 * through.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
