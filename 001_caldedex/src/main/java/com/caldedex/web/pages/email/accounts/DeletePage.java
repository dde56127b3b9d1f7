/*
 * Blocks an email account instead of removing it: it loads the row named by the IdCuentaCorreo
 * parameter from the BDC account table, sets Activo to false, saves the row and redirects the
 * browser to the account list.
 */
package com.caldedex.web.pages.email.accounts;

import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		CuentasDeCorreo cuentas = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	
		cuentas.search("IdCuentaCorreo = '"+escapeSQL(getParameter("IdCuentaCorreo"))+"'");
		cuentas.setValue("Activo", false);
		cuentas.update();
		
		getResponseScript().redirect("email/accounts/index.html");
		
	}// DeletePage

}// DeletePage
