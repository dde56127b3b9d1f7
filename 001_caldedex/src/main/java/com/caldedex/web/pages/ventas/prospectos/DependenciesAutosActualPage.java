/*
 * Fills the IdAuto combo with the active cars of the brand in the IdMarca parameter, queried on
 * the seminuevos server, and clears its selection.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DependenciesAutosActualPage extends CALDEDEXCommonPage
{
	public DependenciesAutosActualPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		String sentencia = "SELECT IdAuto, Nombre ";
				sentencia+= "FROM sicopdb.autos a ";
				// Grouping by IdAuto keeps one row per car id.
				sentencia+= "WHERE IdMarca = '" + escapeSql(getParameter("IdMarca"))+ "' AND Activo <> 0 GROUP BY a.IdAuto ";
		getResponseScript().setActiveControl("IdAuto");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerSeminuevo(), sentencia, "(SELECCIONAR)");
		getResponseScript().setControlValue("IdAuto", "");// END-SCRIPT

	}

	/**
	 * Doubles backslashes and single quotes; null returns null.
	 */
	private static String escapeSql(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}// END CLASS
