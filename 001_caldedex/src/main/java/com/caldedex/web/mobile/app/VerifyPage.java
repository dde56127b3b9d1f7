package com.caldedex.web.mobile.app;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Object: VerifyPage
* This class manage the verification of the user and password
*/
public class VerifyPage extends CALDEDEXCommonComponents {	
	/**
	 * constructor
	 * @param request
	 * @param response
	 */
	public VerifyPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if(validateSessionManager("Call " + getBDCDatabaseName() + ".VerifyLoginDeAcceso('" + escapeSqlLiteral(getParameter("eMail")) + "', '" + escapeSqlLiteral(encrypt(getParameter("Password"))) + "');")) {
			//Verificar si tiene autorizado el acceso a la aplicacion
			getSessionManager().addValues(getServerPoolName(), "session", "Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + escapeSqlLiteral(this.getParameter("eMail")) + "', '" + escapeSqlLiteral(this.encrypt(this.getParameter("Password"))) + "');");
			getSessionManager().addValues(getServerPoolName(), "session", "Select a.IdGrupo, a.AplicarCoaching From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
			getSessionManager().addValues(getServerPoolName(), "session", "Select * From " + getDealerDatabase() + ".DatosDeSesion a Where a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
			try {
				ConnectionManager nConnectionManager = getConnectionManager(getBDCPoolName());
				try {
					nConnectionManager.execute("Update " + getBDCDatabaseName() + ".Ejecutivos Set Sesion = 1 Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
				} catch(Exception e) {
					registerError("VerifyPage.ConnectionManager", e);
				}				
				nConnectionManager.close();
			} catch(Exception e) {
				registerError("VerifyPage", e);
			}
		}
	}

	/**
	 * Escapes a value to be placed inside a quoted SQL string literal
	 * @param value
	 * @return String
	 */
	private static String escapeSqlLiteral(String value) {
		if(value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
