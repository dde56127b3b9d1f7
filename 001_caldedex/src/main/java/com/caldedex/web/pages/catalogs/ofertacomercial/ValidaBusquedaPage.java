package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: ValidaBusquedaPage <br>
 * * Archivo: ValidaBusquedaPage.java <br>
 * * Descripcion: Permite validar que la busqueda muestre datos. <br>
 */
public class ValidaBusquedaPage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// Goes to the list only when the filtered query returns at least one row.
		if (getBusquedaDatos()) {
			getResponseScript().navigateTo(appURL + "index.html");
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Busqueda " + appTitle);
			getResponseScript().addError("No se encontraron datos para esta busqueda.");
			getResponseScript().showMessage();
			// On no results the filter values are sent back URL-encoded so the form keeps them.
			getResponseScript().redirect(appURL + "index.html?nombrefilter=" + codifica(getParameter("nombrefilter"))
					+ "&mostrar=" + codifica(getParameter("mostrar")));
		}
	}

	/**
	 * Permite validar si se muestran datos.
 	 * @return Regresa verdadero si la busqueda encontro datos.
	 */
	private boolean getBusquedaDatos() {
		boolean encontrado = false;

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());

			try {
				// Uses the same summary query as the grid, so the check matches what the list
				// would show.
				if (connection.executeQuery(getSummarySentence(true))) {
					// Reads every row even though the first one already settles the result.
					while (connection.next()) {
						encontrado = true;
					}
				}
			} catch (Exception e) {
				registerError("validaBusqueda.ConnectionManager", e);
			}
			// Close is skipped only if the inner registerError call itself throws.
			connection.close();
		} catch (Exception e) {
			registerError("validaBusqueda", e);
		}

		// A query error is logged and counted as no results.
		return encontrado;
	}

	/**
	 * Codifica un valor para usarlo como parametro de una URL.
	 * @param valor Valor a codificar.
	 * @return Valor codificado.
	 */
	private static String codifica(String valor) {
		try {
			return URLEncoder.encode(String.valueOf(valor), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
