/*
 * Checks the grid's edit action. With a selected IdProducto and tipo equal to edit, it navigates
 * to edit.html. Without an IdProducto it shows an error asking the user to pick a version, and
 * tipo must be present whenever IdProducto is.
 */
package com.caldedex.web.pages.catalogs.autoscase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage 
{
	public ValidaGridPage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response );
		
		if ( isValidParameter("IdProducto") ) 
		{
				if(getParameter("tipo").equals("edit"))
					getResponseScript().navigateTo(appURL + "edit.html" );
		}
		else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Auto Case");
			getResponseScript().addError( "Seleccione la Version que desea editar, favor de verificar." );
			getResponseScript().showMessage();
		}
	}
}
