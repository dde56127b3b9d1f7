/*
 * Checks a grid action before leaving the listing. With IdAuto present and tipo equal to edit, it
 * navigates to the edit page. Without IdAuto, it asks the user to select an auto.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class validaGridPage extends FormPage
{
	/**
	 * Creates new ValidaGrid Object.
	 * 
	 */
	public validaGridPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if( isValidParameter("IdAuto")) {
			// Any tipo other than edit leaves the response without navigation or message.
			if( getParameter("tipo").equals("edit") ) {
				getResponseScript().navigateTo("catalogs/autosreemplazo/edit.html");
			}
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Auto Reemplazos");
			getResponseScript().addError("Seleccione el Auto que desea editar, favor de verificar.");
			getResponseScript().showMessage();
		}		
		
	}
}
