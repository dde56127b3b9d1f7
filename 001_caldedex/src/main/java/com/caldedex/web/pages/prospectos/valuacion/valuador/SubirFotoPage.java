/*
 * Checks whether the posted NoSerie already exists in the inventario table of the session's
 * BaseDeDatos before photos can be uploaded. getSearchNoSerie runs the lookup, and the constructor
 * picks the response from its result: a match opens the inventory edit page. Without a match, a
 * dialog explains that the serial number must be saved first and offers to go add it.
 */
package com.caldedex.web.pages.prospectos.valuacion.valuador;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubirFotoPage extends FormPage {
	public SubirFotoPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		
		if(getSearchNoSerie()) {
			getResponseScript().openDesktopPage("Inventario", getURL("/catalogs/inventario/edit.html"));
		} else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Valuaci\u00f3n");
			getResponseScript().addMessage("Debe guardar el No. de serie para subir fotos. \u00bfDesea agregar el No. de serie al Inventario?");
			// Accepting loads redirect.html with ReturnVal=Inv, which is the value RedirectPage
			// answers by opening the inventory index.
			getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/valuacion/valuador/redirect.html?ReturnVal=Inv"), false, "");
			getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");			
			getResponseScript().showMessage();	
		}
		
	}
	
	/**
	 * Obtiene si existe el Numero de Serie del auto en el catalogo de Inventario.
	 **/
	protected boolean getSearchNoSerie() {
		boolean ban = false;
        ConnectionManager command = getConnectionManager(getServerPoolName());
        // The serial number is escaped before it is placed inside the single-quoted literal, so an
        // embedded quote stays part of the value.
        if(command.executeQuery("Select NoSerie from "+getSessionValue("BaseDeDatos")+".inventario Where NoSerie='"+escapeSql(getParameter("NoSerie"))+"'")){
			if(command.next()){
				// si se encontró el no. de serie en el inventario.
				if (getParameter("NoSerie").equals(command.getString("NoSerie"))){					
					ban = true;
				}
			}				
		}
		// Runs whether the query failed, found nothing or matched, so the connection is released
		// on every path before the flag is returned.
		command.close();		
		return ban;
	}
	
	/**
	 * Doubles backslashes and single quotes, so O'Neil becomes O''Neil inside a quoted SQL
	 * literal; null passes through as null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
