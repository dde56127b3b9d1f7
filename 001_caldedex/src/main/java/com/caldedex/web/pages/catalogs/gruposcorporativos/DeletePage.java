/*
 * Flips one corporate group's active flag between "1" and "0" and saves it, then reports the
 * outcome through the response script. The record is looked up by the posted IdGrupoCorporativo
 * before anything else. The toggle and update run only inside a valid session, and a successful
 * save redirects to the list page.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import com.caldedex.web.common.database.sicopbdc.GruposCorporativos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {
	public DeletePage (HttpServletRequest request, HttpServletResponse response) {
		super (request, response);
		
		GruposCorporativos gruposcorporativos = new GruposCorporativos (this.getDatasource (this.getBDCPoolName ()), this.getBDCDatabaseName ());
		
		// The posted id is escaped before it is placed inside the quoted SQL literal.
		gruposcorporativos.search ("IdGrupoCorporativo = '" + escapeSql (this.getParameter ("IdGrupoCorporativo")) + "'");
		
		if (this.isValidSession ()) {
			// Any value other than "1" (for example "0") becomes "1", so an active group is
			// blocked and any other is unblocked.
			if (gruposcorporativos.getValue ("Activo").equals ("1"))
				gruposcorporativos.setValue ("Activo", "0"); else gruposcorporativos.setValue ("Activo", "1");
			
			gruposcorporativos.getUpdateSentences ();
			
			// The false argument is passed as given and its meaning is defined by the table class.
			if (gruposcorporativos.update (false)) {
				this.getResponseScript ().cleanMessage ();
				this.getResponseScript ().setMessageTitle ("Grupos Corporativos");
				this.getResponseScript ().addMessage ( "Se ha bloqueado/desbloqueado correctamente.");
				this.getResponseScript ().showMessage ();
				
				this.getResponseScript ().redirect ("gruposcorporativos/index.html");
			} else {
				this.getResponseScript ().cleanMessage ();
				this.getResponseScript ().setMessageTitle ("Grupos Corporativos");
				this.getResponseScript ().addError ("Error al bloquear/desbloquear.");
				this.getResponseScript ().showMessage ();
			}
		}
	}
	
	private void getDatos (GruposCorporativos gruposcorporativos) {
		if (isValidParameter ("Titulo"))
			gruposcorporativos.setValue ("Titulo", this.getParameter ("Titulo"));
				
		if (gruposcorporativos.getValue ("Activo").equals ("0"))	
			gruposcorporativos.setValue ("Activo", "1"); else gruposcorporativos.setValue ("Activo", "0");		
	}
}
