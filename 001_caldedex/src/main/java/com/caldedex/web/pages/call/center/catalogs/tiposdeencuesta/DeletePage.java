/*
 * Handles a delete request. With a valid session it builds table objects for TiposDeEncuesta and
 * its TiposDeEncuestaTiposDeEvaluacion link table on the BDC pool, passes both to deleteRequest
 * with "Nombre", and then redirects to the list. Without a valid session it only shows an error
 * message under the list title and touches no table.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeencuesta;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuesta;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuestaTiposDeEvaluacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {
	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidSession()) {
			TiposDeEncuestaTiposDeEvaluacion tiposDeEvaluacion = new TiposDeEncuestaTiposDeEvaluacion(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			TiposDeEncuesta tipos = new TiposDeEncuesta(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			deleteRequest("Nombre", new Table[] {tipos, tiposDeEvaluacion	});
			getResponseScript().redirect("call/center/catalogs/tiposdeencuesta/index.html");
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(appListTitle);
			getResponseScript().addError("Error al eliminar el tipo de encuesta.");
			getResponseScript().showMessage();
		}
	}
}
