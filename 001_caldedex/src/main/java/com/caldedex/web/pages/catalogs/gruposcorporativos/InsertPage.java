/*
 * Creates a corporate group from the posted form and reports the outcome through the response
 * script. Inside a valid session it fills the table from the request, forces the group to active,
 * copies the name, and inserts it. Success redirects to the list page, and failure shows an error
 * message.
 */
package com.caldedex.web.pages.catalogs.gruposcorporativos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.GruposCorporativos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response); 

		GruposCorporativos gruposcorporativos = new GruposCorporativos (this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
		
		if (this.isValidSession()) {
			this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { gruposcorporativos });	
						
			// These values are set after initTableWithRequest, so they override whatever it filled
			// in: new groups always start active.
			gruposcorporativos.setValue("Activo", "1");
			// The form posts the name as Titulo, while the column is Nombre.
			gruposcorporativos.setValue("Nombre", this.getParameter ("Titulo"));
			// Called before insert, in the same order UpdatePage uses with getUpdateSentences.
			gruposcorporativos.getInsertSentences();
			
			if (gruposcorporativos.insert(false)) {
				this.getResponseScript().cleanMessage ();
				this.getResponseScript().setMessageTitle ("Grupos Corporativos");
				this.getResponseScript().addMessage ("Se ha insertado correctamente.");
				this.getResponseScript().showMessage ();
				
				this.getResponseScript().redirect ("gruposcorporativos/index.html");
			} else {
				this.getResponseScript().cleanMessage ();
				this.getResponseScript().setMessageTitle ("Grupos Corporativos");
				this.getResponseScript().addError ("Error al insertar.");
				this.getResponseScript().showMessage ();
			}
		}
	}	
}
