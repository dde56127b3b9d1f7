/*
 * Answers the ordering section's dependency request by listing the active, selectable fields of
 * one table, matched by IdTabla. It passes the query to the shared dependency handler, which fills
 * the IdCampoOrder control of the row given by IXParameterOrder.
 */
package com.caldedex.web.pages.srt.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposOrderPage extends CALDEDEXCommonPage{

	public CamposOrderPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		
		String sql = "";
		String IdTablaParameter = "";
		String IdSetParameterControl = "";
		
		if(isValidParameters("IdTablaSelectOrder"))
			IdTablaParameter = getParameter("IdTablaSelectOrder");
			
		if(isValidParameter("IXParameterOrder"))
			IdSetParameterControl = "IdCampoOrder" + getParameter("IXParameterOrder");
	
		sql = sql + " Select  ";
		sql = sql + "  IdCampo, Titulo  ";
		sql = sql + " From  ";
		sql = sql + "  " + getSessionValue("BaseDeDatos") + ".campos  ";
		sql = sql + "  Where  ";
		sql = sql + "  Seleccionable <> 0  And ";
		// IdTablaSelectOrder names the request parameter that holds the table id; that id is
		// escaped before being placed inside the quoted literal.
		sql = sql + "  IdTabla = '" + escapeSql(getParameter(IdTablaParameter)) + "'  And ";
		sql = sql + "  Activo <> 0; ";
		
		proccessDependencyRequest(getServerPoolName(), sql, IdSetParameterControl);
	}

	// Escapes backslashes and single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
