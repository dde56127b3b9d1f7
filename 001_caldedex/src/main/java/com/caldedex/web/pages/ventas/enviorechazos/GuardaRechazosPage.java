package com.caldedex.web.pages.ventas.enviorechazos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase para crear,editar y eliminar rechazos.
 */
public class GuardaRechazosPage extends FormPage {

	/**Constructor que recibe los parametros HTTP y los envia al padre */
	public GuardaRechazosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
	}
}
