package com.caldedex.web.pages.catalogs.ofertacomercial;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: IndexPage <br>
 * * Archivo: IndexPage.java <br>
 * * Descripcion: Permite mostrar la lista de Oferta Comercial. <br>
 */
public class IndexPage extends FormPage {

	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// Builds the list with the grid from FormPage.initGrid, filtered by the request
		// parameters.
		initGridIndex(appName, appTitle, false, false);
	}
}
