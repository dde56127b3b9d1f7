package com.caldedex.web.pages.ventas.enviorechazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página que inicializa el formulario usando los miembros de su clase padre.
 */
public class IndexPage extends FormPage {
	
	/**Constructor de la clase que recibe los parametros del constructor padre.*/
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		this.initForm(transaction);
	}

}
