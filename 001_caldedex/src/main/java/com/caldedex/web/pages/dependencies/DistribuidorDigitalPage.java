/*
 * For a valid session, refills IdEjecutivo with the active digital executives of the distributor
 * given in IdDistribuidorDigital, then sets the control's value to empty.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidorDigitalPage extends CALDEDEXCommonComponents
{
	public DistribuidorDigitalPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// The group filter uses the session's IdGrupo unescaped. It is added only when that value
		// is non-null and differs from 0000000000; otherwise executives from every group of the
		// distributor are listed.
		if(isValidSession())
		{
			//Se entrega la lista de Ejecutivos
			String sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "+getSessionValue("BaseDeDatos")+".Ejecutivos "+ 
			"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('"+sqlLiteral(getParameter("IdDistribuidorDigital"))+"') "+
			(getSessionValue("IdGrupo")!=null&&!"0000000000".equals(getSessionValue("IdGrupo"))?"And IdGrupo = '"+getSessionValue("IdGrupo")+"' ":"")+
			"Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";

			getResponseScript().setActiveControl("IdEjecutivo");
			getResponseScript().cleanOptions();
			getResponseScript().addOptions(getServerPoolName(), sentenceIdEjecutivoDigital,"(SELECCIONAR)");
			getResponseScript().setControlValue("IdEjecutivo", "");
		}
	}

	/**
	 * Doubles backslashes and single quotes for the quoted literal; null is returned unchanged.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
