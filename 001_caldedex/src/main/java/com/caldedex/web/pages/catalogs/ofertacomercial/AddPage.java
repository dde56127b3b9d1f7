package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Componente: AddPage <br>
 * Archivo: AddPage.java <br>
 * Descripcion: Permite mostrar los datos para insert. <br>
 */
public class AddPage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public AddPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// The Insert transaction makes FormPage show the Activo option and a save button that
		// posts to insert.html.
		initForm(CommonConstants.TransactionType.Insert);
	}
}
