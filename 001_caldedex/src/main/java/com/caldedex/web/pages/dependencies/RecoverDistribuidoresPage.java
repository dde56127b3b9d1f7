/*
 * Fills the IdDistribuidor drop-down with the distributors reachable by the user whose email is
 * posted in the request. The join goes user, then distributor through the shared IdBaseDeDatos,
 * and user, then executive, then position. Each option label is the position name followed by the
 * commercial name. Session validation is switched off first, and the query reads no session
 * values.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RecoverDistribuidoresPage extends CALDEDEXCommonComponents {
	
	public RecoverDistribuidoresPage(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);
		
		setValidateSession(false);
		
		String query = "";
		
		query = query + " SELECT  ";
		// The option label is built as position name, a dash, then RazonComercial, so one
		// distributor can appear once per matching position row.
		query = query + " b.IdDistribuidor, Concat(d.Nombre,' - ',RazonComercial) AS RazonComercial ";
		query = query + " FROM ";
		query = query + " sicopbdc.usuarios a, ";
		query = query + " sicopbdc.distribuidores b, ";
		query = query + " sicopbdc.ejecutivos c, ";
		query = query + " sicopbdc.Puestos d ";
		query = query + " WHERE ";
		query = query + " a.IdBaseDeDatos = b.IdBaseDeDatos ";
		// The email is read indirectly: RequestControlId names the parameter holding it, so
		// RequestControlId=Email makes the query use the Email parameter's value.
		query = query + " And a.Email = '"+escapeSql(getParameter(getParameter("RequestControlId")))+"' ";
		query = query + " And a.IdUsuario = c.IdEjecutivo ";
		query = query + " And c.IdPuesto = d.IdPuesto ";
		// Distributor id '000000' is always left out of the list.
		query = query + " And b.IdDistribuidor Not In ('000000') ";
		getResponseScript().setActiveControl("IdDistribuidor");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(),query,"(SELECCIONAR)");
	}
	
	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal; null passes
	 * through.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
