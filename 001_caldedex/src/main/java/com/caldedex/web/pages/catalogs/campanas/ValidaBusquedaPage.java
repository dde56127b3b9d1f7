/*
 * Checks a campaign search before showing results. getBusquedaDatos runs the summary sentence. If
 * it yields a row, the client navigates to the campaign index. Otherwise an error is shown and the
 * client is sent back to the index with NombreFilter and Mostrar kept in the query string.
 */
package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.database.ConnectionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/***
 * ValidaBusquedaPage.java class is used to process the search area for the campaigns.
 */
public class ValidaBusquedaPage extends FormPage {

	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		if (getBusquedaDatos()) {
			getResponseScript().navigateTo("catalogo/campanas/index.html");
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda Campanas");
			getResponseScript().addError("No se encontraron datos para esta busqueda.");
			getResponseScript().showMessage();
			// String.valueOf turns a missing parameter into the text "null" before UTF-8 URL
			// encoding, so encode never receives null.
			getResponseScript().redirect("catalogo/campanas/index.html?NombreFilter=" + 
									URLEncoder.encode(String.valueOf(getParameter("NombreFilter")), StandardCharsets.UTF_8) + "&Mostrar="+ 
									URLEncoder.encode(String.valueOf(getParameter("Mostrar")), StandardCharsets.UTF_8));

		}

	}

	/**
	 * Private method to check whether the summary sentence returns any rows.
	 * 
	 * @return valor boolean
	 */
	private boolean getBusquedaDatos() {
		// Any row sets the flag, and the loop still reads every row. An exception before the first
		// row leaves it false.
		boolean encontrado = false;

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				// Execute summary sentence.
				if (connection.executeQuery(getSummarySentence(false))) {
					while (connection.next()) {
						encontrado = true;
					}
				}
			} catch (Exception e) {
				registerError("validaBusqueda.ConnectionManager", e);
			}
			// The connection is closed after the inner try even when the query failed, because the
			// inner catch has already handled the error. Errors from getting the connection are
			// logged separately.
			connection.close();

		} catch (Exception e) {
			registerError("validaBusqueda", e);
		}

		return encontrado;
	}
}
