package com.caldedex.web.pages.catalogs.ofertacomercial;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: ValidaGridPage <br>
 * * Archivo: ValidaGridPage.java <br>
 * * Descripcion: Permite validar que al hacer el click en el renglon muestre
 * los datos. <br>
 */
public class ValidaGridPage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public ValidaGridPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if (isValidParameter("idofertacomercial")) {
			// Only "edit" is handled; another tipo with a valid id produces no response.
			if (getParameter("tipo").equals("edit")) {
				getResponseScript().navigateTo(appURL + "edit.html");
			}
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(appTitle);
			getResponseScript().addError("Se debe seleccionar una " + appTitle + ".");
			getResponseScript().showMessage();
		}
	}
}
