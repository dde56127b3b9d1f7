/*
 * Saves a new colour from the posted form. It builds Colores in the database picked by the
 * multibrand/used-car rule and fills it from the request. When the session is valid, it stamps
 * creation data and inserts. Success returns to the index; failure shows an error message.
 */
package com.caldedex.web.pages.catalogs.colores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopdb.Colores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Colores colores = null;
		
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			colores = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
		} else {
			colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
		}
		
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { colores });

		if (isValidSession()) {
			// Registro and IdCreado come from the server clock and the session. They are set after
			// initTableWithRequest so these values win over anything posted.
			colores.setValue("Registro", getCurrentSQLDateTime());
			colores.setValue("IdCreado", getSessionValue("IdUsuario"));
			
			colores.getInsertSentences();
			
			if (colores.insert()) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addMessage("Se ha insertado el color correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect(appURL + "index.html");
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Catalogo de Colores");
				getResponseScript().addError("Se ha generado un error a la hora de insertar el color.");
				getResponseScript().showMessage();
			}
		}
	}
}
