/*
 * Builds the complaints-pending-validation page from a header plus two horizontal bar charts
 * grouped by executive: one for QuejasPorValidar and one for all Quejas. Both charts share one
 * pooled connection, and the layout is added only after that connection is closed.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuejasPorValidarPage extends FormPage {

	public QuejasPorValidarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);

		addHeader(IndicadoresADBDC.QuejasPorValidar, layout);

		addHorizontalBarChart("FlujoQuejasPorValidar", "Flujo Por Ejecutivo - Quejas Por Validar", layout, connection,
				DimensionesADBDC.Ejecutivo, IndicadoresADBDC.QuejasPorValidar, false);

		addHorizontalBarChart("FlujoVentas", "Flujo Por Ejecutivo - Quejas", layout, connection,
				DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Quejas, false);

		// The ValidarQueja parameter is added after both charts are built, and this page is the
		// only one of the complaint pages shown that sets it.
		addParameter("ValidarQueja", "1");

		connection.close();

		super.add(layout);
	}

}
