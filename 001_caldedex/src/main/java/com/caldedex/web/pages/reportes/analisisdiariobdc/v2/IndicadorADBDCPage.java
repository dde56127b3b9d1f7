/*
 * Renders whichever indicator the indicadorADBDC request parameter selects, mapping its integer
 * through getIndicadoresADBDC and drawing it with createGraphics into a layout.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndicadorADBDCPage extends FormPage {

	public IndicadorADBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// init layout for graphics
		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);

		// The finally block closes the connection even when the lookup or createGraphics throws.
		try {
			createGraphics(FormPage.IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("indicadorADBDC")), layout, connection);
		} finally {
			connection.close();
		}
		super.add(layout);

	}

}
