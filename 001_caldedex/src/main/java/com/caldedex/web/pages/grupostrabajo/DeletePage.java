/*
 * Toggles a work group between active and blocked. It loads the group named by IdGrupo and, for a
 * valid session, flips Activo between 1 and 0 and writes the change. It then either shows success
 * and redirects to the list, or shows an error.
 */
package com.caldedex.web.pages.grupostrabajo;

import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {
	
	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		GruposDeTrabajo grupo = new GruposDeTrabajo ( getDatasource( getServerPoolName() ), getDealerDatabase() ); 
		grupo.search("IdGrupo = '"+ sqlValue(getParameter("IdGrupo")) +"'");
			
		if( isValidSession() ){
			// Any Activo value other than "1" counts as inactive and is set to "1".
			if( grupo.getValue("Activo").equals("1") )
				grupo.setValue("Activo", "0");
			else
				grupo.setValue("Activo", "1");
			
			grupo.getUpdateSentences();
			
			if( grupo.update(false) ){
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(appTitle);
				getResponseScript().addMessage("Se ha bloqueado/desbloqueado correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect(appURL+"index.html");
			}else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(appTitle);
				getResponseScript().addError("Error al actualizar.");
				getResponseScript().showMessage();
			}
		}
	}

}
