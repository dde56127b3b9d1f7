/*
 * Builds the incorrectly-validated-sales page from a header and two per-executive horizontal bar
 * charts: one for incorrectly validated sales and one for all sales, both drawn over one pooled
 * connection.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VentasValidadasIncorrectasPage extends FormPage {

	public VentasValidadasIncorrectasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Layout layout = new Layout(0);
		ConnectionManager connection = getConnectionManager(poolName);

		addHeader(IndicadoresADBDC.VentasValidadasIncorrectas, layout);
		// Both charts use the Ejecutivo dimension, so each executive's incorrect validations can
		// be compared with their overall sales flow.
		addHorizontalBarChart("FlujoVentasValidadasIncorrectas", "Flujo Por Ejecutivo - Ventas Validadas Incorrectas", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.VentasValidadasIncorrectas, false);
		addHorizontalBarChart("FlujoVentas", "Flujo Por Ejecutivo - Ventas", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Ventas, false);

		connection.close();

		super.add(layout);
	}
	
}
