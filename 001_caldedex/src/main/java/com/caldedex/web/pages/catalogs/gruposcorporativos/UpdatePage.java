/*
 * Saves edits to one corporate group. The record is first loaded by the posted IdGrupoCorporativo,
 * then inside a valid session the posted fields are copied onto it and the update is run. Success
 * redirects to the list page, and failure shows an error message.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import com.caldedex.web.common.database.sicopbdc.GruposCorporativos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	public UpdatePage (HttpServletRequest request, HttpServletResponse response) {
		super (request, response);
		
		GruposCorporativos gruposcorporativos = new GruposCorporativos (this.getDatasource (this.getBDCPoolName ()), this.getBDCDatabaseName ());
				
		gruposcorporativos.search ("IdGrupoCorporativo = '" + escapeSql (this.getParameter ("IdGrupoCorporativo")) + "'");
				
		if (this.isValidSession ()) {
			// Values are copied onto the loaded row, so fields not posted keep their stored
			// values.
			this.getDatos (gruposcorporativos);
			
			gruposcorporativos.getUpdateSentences ();
			
			if (gruposcorporativos.update (false)) {
				this.getResponseScript ().cleanMessage ();
				this.getResponseScript ().setMessageTitle ("Grupos Corporativos");
				this.getResponseScript ().addMessage ( "Se ha actualizado correctamente.");
				this.getResponseScript ().showMessage ();
				
				this.getResponseScript ().redirect ("gruposcorporativos/index.html");
			} else {
				this.getResponseScript ().cleanMessage ();
				this.getResponseScript ().setMessageTitle ("Grupos Corporativos");
				this.getResponseScript ().addError ("Error al actualizar.");
				this.getResponseScript ().showMessage ();
			}
		}
	}
	
	/**
	 * Maps form fields to columns, Titulo to Nombre and Estado to Activo, and sets each only when
	 * that parameter is valid.
	 */
	private void getDatos (GruposCorporativos gruposcorporativos) {
		if (isValidParameter("Titulo"))
			gruposcorporativos.setValue ("Nombre", this.getParameter ("Titulo"));
		
		if (this.isValidParameter ("Estado"))
			gruposcorporativos.setValue("Activo", this.getParameter("Estado"));
	}
}
