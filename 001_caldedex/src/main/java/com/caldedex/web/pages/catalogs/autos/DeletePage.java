/*
 * Toggles whether a car is blocked. It loads the car by id, fills the table from the request,
 * flips Activo and saves with update, then reports the result and returns to the list on success.
 * The Bloquear/Desbloquear button of FormPage.initForm submits here.
 */
package com.caldedex.web.pages.catalogs.autos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Autos oAutos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
		
		oAutos.searchById();

		this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{oAutos});

		// A true Activo stores "0" and anything else stores "1". This runs after
		// initTableWithRequest, so it is the last value set before update.
		if(getParameterBoolean("Activo"))
			oAutos.setValue("Activo","0");
		else
			oAutos.setValue("Activo","1");
		
		// With an invalid session nothing is saved or reported.
		if (this.isValidSession()) {

			if (oAutos.update()) {

				this.getResponseScript().cleanMessage();
				this.getResponseScript().setMessageTitle(this.appTitle);
				this.getResponseScript().addMessage("Se ha bloqueado/desbloqueado el auto correctamente.");
				this.getResponseScript().showMessage();
				this.getResponseScript().redirect("catalogs/autos/index.html");

			}
			else {

				this.getResponseScript().cleanMessage();
				this.getResponseScript().setMessageTitle(this.appTitle);
				this.getResponseScript().addError("Se ha generado un error a la hora de bloquear/desbloquear el auto.");
				this.getResponseScript().showMessage();

			}

		}

	}

}
