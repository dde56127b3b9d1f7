/*
 * Serves two dependent lists for the daily BDC analysis screen, and only when the session is
 * valid. When Grupo is true it refills IdGrupo with the active work groups of the given
 * distributor, taken from the dealer database. Otherwise it refills IdEjecutivo with active
 * executives from the database named by the session's BaseDeDatos. In both branches the control's
 * value is set to empty after the options are added.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DistribuidorAnalisisDiarioBDCPage extends CALDEDEXCommonComponents
{
	public DistribuidorAnalisisDiarioBDCPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		if(isValidSession())
		{
			//Se entrega la lista de Grupos de trabajo
			if(getParameterBoolean("Grupo"))
			{
				String sentenceIdGrupo = "Select IdGrupo, Nombre From "+getDealerDatabase()+".gruposdetrabajo Where IdDistribuidor In ('"+sqlLiteral(getParameter("IdDistribuidor"))+"')  and Activo <> 0 Order By Nombre";

				getResponseScript().setActiveControl("IdGrupo");
				getResponseScript().cleanOptions();
				getResponseScript().addOptions(getServerPoolName(), sentenceIdGrupo,"(SELECCIONAR)");
				getResponseScript().setControlValue("IdGrupo", "");
			}
			// Se entrega la lista de Ejecutivos
			else
			{
				String sentenceIdEjecutivo = "";
				//Se condiciona si el es el parametro especial o un select normal
				if(getParameterBoolean("IsBDC"))
				{
					// For example, IdDistribuidor 12 and IdGrupo 3 give "Activo <> 0 And
					// IdDistribuidor In ('12')  And IdGrupo = '3' Order By ...".
					sentenceIdEjecutivo = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "+getSessionValue("BaseDeDatos")+".Ejecutivos Where Activo <> 0 "+
					(isValidParameter("IdDistribuidor")?"And IdDistribuidor In ('"+sqlLiteral(getParameter("IdDistribuidor"))+"') ":"")+
					(isValidParameter("IdGrupo")?" And IdGrupo = '"+sqlLiteral(getParameter("IdGrupo"))+"' ":"")+
					"Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
				}
				else
				{
					sentenceIdEjecutivo = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "+getSessionValue("BaseDeDatos")+".Ejecutivos Where Activo <> 0 "+
					(isValidParameter("IdGrupo")?" And IdGrupo = '"+sqlLiteral(getParameter("IdGrupo"))+"' ":"")+
					"Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
				}
				getResponseScript().setActiveControl("IdEjecutivo");
				getResponseScript().cleanOptions();
				getResponseScript().addOptions(getServerPoolName(), sentenceIdEjecutivo,"(SELECCIONAR)");
				getResponseScript().setControlValue("IdEjecutivo", "");
			}
		}
	}

	/**
	 * Escapes backslashes and single quotes by doubling them; null stays null.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
