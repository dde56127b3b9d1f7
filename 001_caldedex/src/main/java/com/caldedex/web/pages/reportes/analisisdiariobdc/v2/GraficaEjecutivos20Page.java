/*
 * Builds a horizontal bar chart per Ejecutivo for one distributor. It sets request parameters and
 * the Ejecutivo dimension first, then draws the chart through a pooled connection for the
 * indicator named in the request.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GraficaEjecutivos20Page extends FormPage {

	public GraficaEjecutivos20Page(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// init layout for graphics
		Layout layout = new Layout(0);

		// get connection object
		ConnectionManager connection = getConnectionManager(poolName);

		addParameters();
		addParameter("BotonDistEjec20", 1);
		// The distributor comes from DistribuidorEject20 when that parameter is valid; otherwise
		// IdDimension is used, so the chart still has a distributor on first entry.
		if (isValidParameter("DistribuidorEject20")) {
			addParameter("DistribuidorEject20", getParameter("DistribuidorEject20"));
		} else {
			addParameter("DistribuidorEject20", getParameter("IdDimension"));
		}
		// Both the dimensionRequest field and the Dimension parameter (as the enum ordinal) are
		// set to Ejecutivo before the chart is drawn.
		dimensionRequest = FormPage.DimensionesADBDC.Ejecutivo;

		addParameter("Dimension", FormPage.DimensionesADBDC.Ejecutivo.ordinal());
		FormPage.DimensionesADBDC adbdc = FormPage.DimensionesADBDC.Ejecutivo;
		FormPage.IndicadoresADBDC adbdc1 = FormPage.IndicadoresADBDC.Prospectos;
		// The indicator is taken from the Indicador request parameter through getIndicadoresADBDC.
		addHorizontalBarChart("FlujoEjecutivosDistribuidor", "Flujo Por Ejecutivo 2.0", layout, connection, adbdc,
				FormPage.IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")), true, 2, true);

		connection.close();
		super.add(layout);

	}

}
