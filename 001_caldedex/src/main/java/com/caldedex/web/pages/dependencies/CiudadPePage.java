/*
 * Refills a city control with the municipalities of the chosen state, read from the brand
 * database's Municipios table.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CiudadPePage extends CALDEDEXCommonComponents
{
	public CiudadPePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// A titleFormat of Particular gives no suffix, and any other value becomes the suffix, so
		// Fiscal targets CiudadFiscal and reads EstadoFiscal.
		String tipo = "Particular".equals(getParameter("titleFormat"))?"":getParameter("titleFormat");

		getResponseScript().setActiveControl("Ciudad"+tipo);
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(
				getServerPoolName(), 
				"Select IdMunicipio, Nombre From "+getBrandDatabase()+".Municipios Where IDEstado = '"+sqlLiteral(getParameter("Estado"+tipo))+"'",
				"(SELECCIONAR)"
				);
	}

	/**
	 * Doubles backslashes and single quotes, e.g. a\b becomes a\\b; null passes through.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
