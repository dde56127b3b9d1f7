/*
 * Saves edits to one work group. It loads the group by IdGrupo and, for a valid session, replaces
 * Nombre and IdDistribuidor from the request and updates the row. It then shows success with a
 * redirect to the list, or an error.
 */
package com.caldedex.web.pages.grupostrabajo;

import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		GruposDeTrabajo grupo = new GruposDeTrabajo ( getDatasource( getServerPoolName() ),getDealerDatabase() ); 
		grupo.search("IdGrupo = '"+ sqlValue(getParameter("IdGrupo")) +"'");
			
		if( isValidSession() ){
			// Only these two fields are set here; Activo and the creation fields keep their stored
			// values.
			grupo.setValue("Nombre", getParameter("Nombre"));
			grupo.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
			
			grupo.getUpdateSentences();
			
			if( grupo.update(false) ){
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle(appTitle);
				getResponseScript().addMessage("Se ha actualizado correctamente.");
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
