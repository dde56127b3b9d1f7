/*
 * Handles saving a new record. With a valid session it builds table objects for TiposDeEncuesta
 * and TiposDeEncuestaTiposDeEvaluacion, passes them to insertRequest with "Nombre" and false, then
 * queues a success message and a redirect to the list. Without a valid session it shows an insert
 * error and writes nothing.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeencuesta;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuesta;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuestaTiposDeEvaluacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidSession()) {
			TiposDeEncuestaTiposDeEvaluacion tiposDeEvaluacion = new TiposDeEncuestaTiposDeEvaluacion(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			TiposDeEncuesta tipos = new TiposDeEncuesta(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			insertRequest("Nombre", false, new Table[] {tipos, tiposDeEvaluacion});
			// The success message is queued once insertRequest returns, whatever it did.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(appListTitle);
			getResponseScript().addMessage("Registro insertado correctamente.");
			getResponseScript().showMessage();
			getResponseScript().redirect("call/center/catalogs/tiposdeencuesta/index.html");
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(appListTitle);
			getResponseScript().addError("Error al insertar el tipo de encuesta.");
			getResponseScript().showMessage();
		}
	}
}
