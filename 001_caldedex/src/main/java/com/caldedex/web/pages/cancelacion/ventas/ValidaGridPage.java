/*
 * Guards the cancel button: with an IdVenta selected it navigates to the sale detail page,
 * carrying the executive and date filters in its query string; otherwise it shows an error asking
 * for a sale.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage{

	public ValidaGridPage( HttpServletRequest request, HttpServletResponse response ) {
		super( request, response );

		if( isValidParameter("IdVenta") ){
			getResponseScript().navigateTo("cancelacion/ventas/datos.html?IdEjecutivo="+getParameter("IdEjecutivo")+"&Inicio="+getParameterDate("Inicio")+"&Fin="+getParameterDate("Fin") );
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Ventas");
			getResponseScript().addError("Se debe de seleccionar una Venta.");
			getResponseScript().showMessage();
		}
	}
}
