/*
 * Refills a Colonia control with the localities of the province chosen in the matching Ciudad
 * control, from the brand database's localidadesprovincia table.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LocalidadesArPage extends CALDEDEXCommonComponents
{

	public LocalidadesArPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// A titleFormat of Particular gives no suffix; any other value becomes one, so Fiscal
		// fills ColoniaFiscal from CiudadFiscal.
		String tipo = "Particular".equals(getParameter("titleFormat"))?"":getParameter("titleFormat");

		getResponseScript().setActiveControl("Colonia"+tipo);
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(
				getServerPoolName(), 
				"Select IdLocalidad, Localidad From "+getBrandDatabase()+".localidadesprovincia Where IdProvincia = '"+sqlLiteral(getParameter("Ciudad"+tipo))+"' ;",
				"(SELECCIONAR)"
				);
	}

	/**
	 * Doubles backslashes and single quotes, e.g. O'Neil becomes O''Neil; null passes through.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
