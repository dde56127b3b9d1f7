/*
 * Writes the edited account to the BDC account table through the base updateRequest. It passes the
 * account list address and the table to update.
 */
package com.caldedex.web.pages.email.accounts;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		CuentasDeCorreo cuentas = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
		updateRequest("email/accounts/index.html", false, new Table[]{cuentas});
		
	}// UpdatePage

}// UpdatePage
