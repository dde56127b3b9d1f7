/*
 * Answers a dependency request by listing the active, selectable fields of one group from the
 * session's database. It clears the row's Valor control and fills the row's IdCampo control
 * through the shared dependency handler. It then resets the response's options and refills them
 * from the same query, with a leading (SELECCIONAR) entry.
 */
package com.caldedex.web.pages.srt.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposCondicionPage extends CALDEDEXCommonPage{

	public CamposCondicionPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		
		String sql = "";
		String IdTablaParameter = "";
		String IdSetParameterControl = "";
		
		if(isValidParameters("IdTablaSelect"))
			IdTablaParameter = getParameter("IdTablaSelect");
			
		if(isValidParameter("IXParameter"))
			IdSetParameterControl = "IdCampo" + getParameter("IXParameter");
	
		sql = sql + " Select  ";
		sql = sql + "  IdCampo, Titulo  ";
		sql = sql + " From  ";
		sql = sql + "  " + getSessionValue("BaseDeDatos") + ".campos  ";
		sql = sql + "  Where  ";
		sql = sql + "  Seleccionable <> 0  And ";
		// The IdTablaSelect value is used as a parameter name, and that parameter's value is
		// matched against Grupo after escaping, so it stays inside the quoted literal.
		sql = sql + "  Grupo = '" + escapeSql(getParameter(IdTablaParameter)) + "'  And ";
		sql = sql + "  Activo <> 0; ";
		
		getResponseScript().setControlValue("Valor" + getParameter("IXParameter"), "");
		proccessDependencyRequest(getServerPoolName(), sql, IdSetParameterControl);
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), sql, "(SELECCIONAR)");
	}

	// Escapes backslashes and single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
