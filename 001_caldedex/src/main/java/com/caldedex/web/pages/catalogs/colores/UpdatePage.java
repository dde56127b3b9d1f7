/*
 * Saves edits to an existing colour. It loads the row with searchById, applies the request values
 * as an update and, when the session is valid, writes them with update. Success returns to the
 * index; failure shows an error.
 */
package com.caldedex.web.pages.catalogs.colores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.Colores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		Colores colores = null;
		
		// Same database choice as FormPage and the other colour pages: brand database in
		// single-brand mode, corporate database otherwise.
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			colores = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
		} else {
			colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
		}

		colores.searchById();	
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { colores });

		if (isValidSession()) {
			colores.getUpdateSentences();
			
			if (colores.update()) {				
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addMessage("Se ha actualizado el color correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect(appURL + "index.html");
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addError("Se ha generado un error a la hora de actualizar el color.");
				getResponseScript().showMessage();
			}
		}
	}
}
