/*
 * Renders whichever indicator the indicador_bdc_cac request parameter selects, mapping its integer
 * through getIndicadoresADBDC and drawing it with createGraphics into one layout.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Indicadores_CAC_BDC_Page extends FormPage {

	public Indicadores_CAC_BDC_Page(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);

		// init layout for graphics
		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);

		// The finally block closes the connection even when the lookup or createGraphics throws.
		try {
			createGraphics(FormPage.IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("indicador_bdc_cac")), layout, connection);
		} finally {
			connection.close();
		}
		super.add(layout);
	}

}
