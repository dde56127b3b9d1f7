package com.caldedex.web.pages.srt.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposOrdenPage extends CALDEDEXCommonPage{

	public CamposOrdenPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		
		String sql = "";
		String[] IdTabla = null;
			

		if(isValidParameters("CamposOrdenIdTabla"))
			IdTabla = getParameterValues("CamposOrdenIdTabla");

		sql = sql + " Select  ";
		sql = sql + "  IdCampo, Titulo  ";
		sql = sql + " From  ";
		sql = sql + "  " + getSessionValue("BaseDeDatos") + ".campos  ";
		sql = sql + "  Where  ";
		sql = sql + "  Seleccionable <> 0  And ";
		sql = sql + "  IdTabla = '" + escapeSql(IdTabla[getParameterInteger("controlRow")]) + "'  And ";
		sql = sql + "  Activo <> 0; ";
		
		proccessDependencyRequest(getBDCReadOnlyPoolName(), sql, "controlRow", getParameter("controlRow"));
	}

	// Fills the fields list of the relation's row (rowParameter names the request value with the row);
	// the client sends that row's field control as DependentControl
	private void proccessDependencyRequest(String poolName, String sentence, String rowParameter, String row) {
		String idControl = getParameter("DependentControl");
		proccessDependencyRequest(poolName, sentence, idControl.isEmpty() ? "CamposOrdenIdCampo" + row : idControl);
	}

	// Escapes backslashes and single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
