/*
 * Opens the Inventario desktop page chosen by the ReturnVal parameter, compared without regard to
 * case: "Inv" opens the inventory index, "InvAdd" opens the add form, and any other value leaves
 * the response script untouched.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectPage extends FormPage {
	public RedirectPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if(getParameter("ReturnVal").equalsIgnoreCase("Inv")){
			getResponseScript().openDesktopPage("Inventario", getURL("/catalogs/inventario/index.html"));
		}
		else if(getParameter("ReturnVal").equalsIgnoreCase("InvAdd")){
			getResponseScript().openDesktopPage("Inventario", getURL("/catalogs/inventario/add.html"));
		}
		
	}
	
}
