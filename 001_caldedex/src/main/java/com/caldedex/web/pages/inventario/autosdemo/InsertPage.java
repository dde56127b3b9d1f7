/*
 * Handles the insert post from the add form. It checks that both hours lie between 0 and 24, looks
 * up the VIN, and inserts a row only when the session is valid and no row already has that VIN.
 * Each outcome is reported through the response script's message dialog, except an invalid
 * session, which gets no message.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest req, HttpServletResponse resp) {
		
		super(req, resp);
		
		InventariosAutosDemo objInventariosAutosDemo;
		
		// Both bounds are inclusive, so 0 and 24 pass; Inicio=9 with Fin=25 shows Hora no Valida.
		// A missing or non-numeric hour makes Integer.parseInt throw NumberFormatException before
		// any message is shown.
		if (Integer.parseInt(getParameter("Inicio")) >= 0 && Integer.parseInt(getParameter("Inicio")) <= 24 && Integer.parseInt(getParameter("Fin")) >= 0 && Integer.parseInt(getParameter("Fin")) <= 24) {
			
		// This InventariosAutosDemo is the caldedex distribuidor table class, not the sicopbdc one
		// that FormPage reads from.
		objInventariosAutosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());	
		objInventariosAutosDemo.search("VIN = '" + escapeLiteral(getParameter("VIN")) + "'");		
		
		if (isValidSession()) {
			
			if( objInventariosAutosDemo.isEmpty() ){
				
				// Fills the table from the request fields; the distributor, registration date and
				// creating user are then set from the session and clock, so they never come from
				// the form.
				initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[]{objInventariosAutosDemo});
				
				
				objInventariosAutosDemo.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
				objInventariosAutosDemo.setValue("Registro",     getCurrentSQLDate());
				objInventariosAutosDemo.setValue("IdCreado",   getSessionValue("IdUsuario"));
			
				objInventariosAutosDemo.getInsertSentences();
				
				// On success the dialog is shown and the list reloaded by redirect; on failure the
				// user stays on the form with an error.
				if ( objInventariosAutosDemo.insert(false)){
					
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Inventario Autos Demo");
					getResponseScript().addMessage("Se ha creado correctamente.");
					getResponseScript().showMessage();
					
					getResponseScript().redirect("inventario/autosdemo/index.html");
				} else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Inventario Autos Demo");
					getResponseScript().addError("Error al crear.");
					getResponseScript().showMessage();
				}
				
				
				
			} else {
				
				// A VIN already in the table is reported as info, and nothing is written.
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Inventario Autos Demo");
				getResponseScript().addInfo("El No. De Serie que intenta registrar ya esta dado de alta.");
				getResponseScript().showMessage();
			}
		}
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Inventario Autos Demo");
			getResponseScript().addError("Hora no Valida");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Uses the same quoting as FormPage.escapeLiteral; this class keeps its own copy because that
	 * one is private.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
