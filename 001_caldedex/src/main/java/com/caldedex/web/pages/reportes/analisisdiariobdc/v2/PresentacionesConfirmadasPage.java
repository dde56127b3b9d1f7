/*
 * Renders the PresentacionesConfirmadas indicator: it opens a pooled connection, lets
 * createGraphics fill an empty layout through it, closes the connection and then attaches the
 * layout.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PresentacionesConfirmadasPage extends FormPage {

	public PresentacionesConfirmadasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// init layout for graphics
		Layout layout = new Layout(0);

		ConnectionManager connection = getConnectionManager(poolName);

		createGraphics(FormPage.IndicadoresADBDC.PresentacionesConfirmadas, layout, connection);

		// Closed only after createGraphics returns, because createGraphics is handed this
		// connection.
		connection.close();
		super.add(layout);
	}

}
