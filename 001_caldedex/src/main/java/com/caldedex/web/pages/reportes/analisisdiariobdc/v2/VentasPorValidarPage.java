/*
 * Builds the pending-validation sales page from a header plus two per-executive bar charts. The
 * charts show sales awaiting validation and all sales, and the page sets the ValidarVenta
 * parameter to "1".
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VentasPorValidarPage extends FormPage {

	public VentasPorValidarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);

		addHeader(IndicadoresADBDC.VentasPorValidar, layout);

		// Both charts use the Ejecutivo dimension, so each executive's pending-validation flow can
		// be read against their total sales flow.
		addHorizontalBarChart("FlujoVentasPorValidar", "Flujo Por Ejecutivo - Ventas Por Validar", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.VentasPorValidar, false);
		addHorizontalBarChart("FlujoVentas", "Flujo Por Ejecutivo - Ventas", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Ventas, false);

		addParameter("ValidarVenta", "1");

		connection.close();

		super.add(layout);
	}
}
