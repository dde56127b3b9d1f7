/*
 * Lists the email accounts. It first calls the dealer database's CuentasCorreo procedure with the
 * session's database id, closes that connection, and then builds the grid index page.
 */
package com.caldedex.web.pages.email.accounts;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		ConnectionManager connection = new ConnectionManager(getServerPoolName());		
			connection.execute("Call "+getDealerDatabase()+".CuentasCorreo('"+getSessionValue("IdBaseDeDatos")+"')");
		connection.close(); 
		
		initGridIndex(appName, "Cuentas de correo");

	}// IndexPage

}// IndexPage
