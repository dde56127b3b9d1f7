package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: EditPage <br>
 * * Archivo: EditPage.java <br>
 * * Descripcion: Permite mostrar los datos para hacer el update. <br>
 */
public class EditPage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public EditPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// The Update transaction makes FormPage load the record by idofertacomercial, show its key
		// read-only and post to update.html.
		initForm(CommonConstants.TransactionType.Update);
	}
}
