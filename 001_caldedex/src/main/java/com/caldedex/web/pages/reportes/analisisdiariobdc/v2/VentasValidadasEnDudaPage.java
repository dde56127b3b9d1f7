/*
 * Builds the doubtful-validated-sales page from a header and two per-executive horizontal bar
 * charts: one for sales validated in doubt and one for all sales, both drawn over one pooled
 * connection.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VentasValidadasEnDudaPage extends FormPage {

	public VentasValidadasEnDudaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Layout layout = new Layout(0);
		ConnectionManager connection = getConnectionManager(poolName);
		
		addHeader(IndicadoresADBDC.VentasValidadasEnDuda, layout);
		// Both charts use the Ejecutivo dimension, so doubtful validations per executive sit
		// beside that executive's total sales.
		addHorizontalBarChart("FlujoVentasValidadasEnDuda", "Flujo Por Ejecutivo - Ventas Validadas en Duda", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.VentasValidadasEnDuda, false);
		addHorizontalBarChart("FlujoVentas", "Flujo Por Ejecutivo - Ventas", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Ventas, false);

		connection.close();

		super.add(layout);
	}
}
