/*
 * Saves a new email account from the request into the BDC account table. When the request came
 * from the tree, it also adds the new account to the page's main tree.
 */
package com.caldedex.web.pages.email.accounts;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		CuentasDeCorreo cuentas = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
		insertRequest("Nombre", false, new Table[]{cuentas});
		
		// The ids and names below are read from cuentas after insertRequest has run. Each of the
		// three nodes gets a prefixed id: for IdCuentaCorreo 7 they are CNTA7, CNTAEnviados7 and
		// CNTARecibidos7, placed under CNTS, CNTSEnviados and CNTSRecibidos.
		if (getParameterBoolean("IsTree")){
			
			getResponseScript().setActiveObject("MainTree");
			
			getResponseScript().addTreeItem("CNTA"+cuentas.getValue("IdCuentaCorreo"), 
											getSystemImage("actions/account.png"),
											cuentas.getValue("Nombre"), 
											cuentas.getValue("Nombre"),
											"CNTS");
			
			getResponseScript().addParameter("IdCuentaCorreo", cuentas.getValue("IdCuentaCorreo"));
			
			// Only the main account node gets the edit and erase actions. The sent and received
			// nodes are added without any.
			getResponseScript().addTreeAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar la cuenta seleccionada", 	getURL("email/accounts/edit.html"));
			getResponseScript().addTreeAction(getSystemImage("actions/delete.png"), "Borrar", "Permite borrar la cuenta seleccionada", 	getURL("email/accounts/erase.html"));

			
			getResponseScript().addTreeItem("CNTAEnviados"+cuentas.getValue("IdCuentaCorreo"), 
											getSystemImage("actions/account.png"),
											cuentas.getValue("Nombre"), 
											cuentas.getValue("Nombre"),
											"CNTSEnviados");
			
			
			getResponseScript().addTreeItem("CNTARecibidos"+cuentas.getValue("IdCuentaCorreo"), 
											getSystemImage("actions/account.png"),
											cuentas.getValue("Nombre"), 
											cuentas.getValue("Nombre"),
											"CNTSRecibidos");
			
		}//is tree
	}// InsertPage

}// InsertPage
