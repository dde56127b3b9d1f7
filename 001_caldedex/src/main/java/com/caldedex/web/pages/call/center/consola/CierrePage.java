/*
 * Marks the current survey detail as closed or open. It loads the EncuestasProspectos and
 * EncuestasLlamadas rows for the IdDetalleEncuesta session variable and writes the same Cierre
 * value to both. It then updates them in that order. Any exception is logged and skips the
 * remaining steps.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CierrePage extends FormPage {

	public CierrePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		try {
			EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()),
					getDealerDatabase());
			encuestasProspectos.addRow();
			encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
			encuestasProspectos.searchById();

			EncuestasLlamadas encuestasLlamadas = new EncuestasLlamadas(getDatasource(getPoolNameSource()),
					getDealerDatabase());
			encuestasLlamadas.addRow();
			encuestasLlamadas.search("IdDetalleEncuesta='" + getSessionVariable("IdDetalleEncuesta") + "'");

			// The stored Cierre must parse as an integer, or the catch is reached before either
			// update.
			int valorCierre = Integer.parseInt(encuestasProspectos.getValue("Cierre"));
			// Cierre ends as 1 unless the mostrar parameter is exactly "1", which gives 0.
			valorCierre = 1;
			if (getParameter("mostrar").equals("1")) {
				valorCierre = 0;
			}

			encuestasProspectos.setValue("Cierre", valorCierre);
			encuestasLlamadas.setValue("Cierre", valorCierre);

			encuestasProspectos.update();
			encuestasLlamadas.update();
			String s = "";
			getResponseScript().setControlValue("", "");
			
		} catch (Exception e) {
			registerError("getEncuestaReprogramar.ConnectionManager", e);
		}

	}

}
