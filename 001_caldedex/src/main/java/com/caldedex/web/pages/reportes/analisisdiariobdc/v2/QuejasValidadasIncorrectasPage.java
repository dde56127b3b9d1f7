/*
 * Builds the complaints-validated-as-incorrect page: a header plus two horizontal bar charts by
 * executive, one for QuejasValidadasIncorrectas and one for all Quejas. Both charts share one
 * pooled connection, which is closed before the layout is added to the page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuejasValidadasIncorrectasPage extends FormPage {

	public QuejasValidadasIncorrectasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);

		// The header uses the QuejasPorValidar indicator rather than QuejasValidadasIncorrectas.
		addHeader(IndicadoresADBDC.QuejasPorValidar, layout);

		addHorizontalBarChart("FlujoQuejasValidadasIncorrectas", "Flujo Por Ejecutivo - Quejas Validadas Incorrectas",
				layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.QuejasValidadasIncorrectas, false);

		addHorizontalBarChart("FlujoVentas", "Flujo Por Ejecutivo - Quejas", layout, connection,
				DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Quejas, false);

		connection.close();

		super.add(layout);
	}

}
