/*
 * Builds the complaints report page: it takes a connection from the page's pool, lets
 * createGraphics fill a new Layout for the Quejas indicator, closes the connection, then adds the
 * layout.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuejasPage extends FormPage {

	public QuejasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);
		createGraphics(IndicadoresADBDC.Quejas, layout, connection);
		connection.close();

		super.add(layout);
	}

}
