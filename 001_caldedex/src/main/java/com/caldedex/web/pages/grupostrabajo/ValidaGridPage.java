/*
 * Checks that a grid row was selected. With a Clave parameter, tipo edit goes to edit.html and any
 * other tipo goes to erase.html; without one, an error asks the user to select a work group.
 */
package com.caldedex.web.pages.grupostrabajo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage {
	
	public ValidaGridPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if( isValidParameter("Clave") ){
			if( getParameter("tipo").equals("edit") ){
				getResponseScript().navigateTo(appURL+"edit.html");
			}else{
				getResponseScript().navigateTo(appURL+"erase.html");
			}
		}else{ 	
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(appTitle);
			getResponseScript().addError("Se debe de seleccionar un Grupo de Trabajo.");
			getResponseScript().showMessage();
		}
	}

}
