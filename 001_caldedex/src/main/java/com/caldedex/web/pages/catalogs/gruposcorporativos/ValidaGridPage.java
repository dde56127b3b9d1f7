/*
 * Checks that a grid row was selected before opening the edit or block form, and shows an error if
 * none was.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage {
	public ValidaGridPage (HttpServletRequest request, HttpServletResponse response) {
		super (request, response);
		
		if (this.isValidParameter("IdGrupoCorporativo")) {
			// Only tipo "edit" opens the editor; any other value, including the grid's "update",
			// opens erase.html.
			if (this.getParameter("tipo").equals ("edit"))
				this.getResponseScript().navigateTo ("gruposcorporativos/edit.html");
			else this.getResponseScript().navigateTo ("gruposcorporativos/erase.html");
		} else {
			this.getResponseScript ().cleanMessage ();
			this.getResponseScript ().setMessageTitle ("Grupos Corporativos");
			this.getResponseScript ().addError ("Se debe de seleccionar un Grupo.");
			this.getResponseScript ().showMessage ();
		}
	}
}
