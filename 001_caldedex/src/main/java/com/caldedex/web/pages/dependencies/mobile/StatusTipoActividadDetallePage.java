/*
 * Handles a status change by refilling the IdTipoActividadDetalle drop-down with the
 * activity-detail types linked to the requested IdStatus, read from the brand database.
 */
package com.caldedex.web.pages.dependencies.mobile;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatusTipoActividadDetallePage  extends CALDEDEXCommonPage{

	public StatusTipoActividadDetallePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String sqlTipoActividadDetalle = "select  ";		 
		sqlTipoActividadDetalle += "  a.IdTipoActividadDetalle, b.Nombre from " + getBrandDatabase() + ".statustipoactividaddetalle a, " + getBrandDatabase() + ".tipoactividaddetalle b  ";		
		// Only detail types with Activo = 1 are listed, and the escaped status id is compared as a
		// quoted literal.
		sqlTipoActividadDetalle += " Where a.IdTipoActividadDetalle = b.IdTipoActividadDetalle And b.Activo = 1 And a.IdStatus = '" + escapeSqlLiteral(getParameter("IdStatus")) + "'; ";
		
		getResponseScript().setActiveControl("IdTipoActividadDetalle");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(),sqlTipoActividadDetalle,"(SELECCIONAR)");
	}

	/**
	 * Doubles backslashes and single quotes so the value stays inside a quoted SQL literal, e.g.
	 * O'Brien becomes O''Brien; a null input returns null.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
