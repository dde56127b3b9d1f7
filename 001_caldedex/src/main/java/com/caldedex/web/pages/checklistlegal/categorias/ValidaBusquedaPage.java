/*
 * Checks whether the current filters match any category before showing the index. It runs the same
 * query as the grid, and if nothing matches it shows an error and reloads the index with the same
 * filters encoded into the URL, so they stay filled in.
 */
package com.caldedex.web.pages.checklistlegal.categorias;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {

	// AVISO CODIGO FIJO **********************************************************
	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// When rows exist the index is opened without filter parameters in the URL.
		if(getBusquedaDatos()) {
			getResponseScript().navigateTo(appURL + "index.html");
		}else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda "+appTitle);
			getResponseScript().addError("No se encontraron datos para esta busqueda.");
			getResponseScript().showMessage();
			// The filters are URL-encoded so characters such as spaces or ampersands survive; for
			// example a b&c becomes a+b%26c.
			getResponseScript().redirect(appURL + "index.html?TituloFilter="+encodeParam(getParameter("TituloFilter"))+"&Mostrar="+encodeParam(getParameter("Mostrar")));
		}
	}
	
	private boolean getBusquedaDatos() {
		boolean encontrado = false;
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if(connection.executeQuery(getSummarySentence(false))) {
					// The loop reads every row, but a single row is enough to make the result
					// true; query errors are logged and leave it false.
					while(connection.next()) {
						encontrado = true;
					}
				}
			}catch(Exception e) { registerError("validaBusqueda.ConnectionManager", e); }
			connection.close();
		}catch(Exception e) { registerError("validaBusqueda", e); }
		return encontrado;
	}

	private static String encodeParam(String value) {
		try {
			// If UTF-8 is reported as unsupported, an empty string is returned instead.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}catch(UnsupportedEncodingException e) {
			return "";
		}
	}

}
