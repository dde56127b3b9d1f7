/*
 * Opens a 500 by 500 modal dialog for generating an installation code, passing the session's
 * prospect id with flags that remove the back button and mark the action as a call.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InstalacionPage extends FormPage{

	public InstalacionPage(HttpServletRequest request,
		HttpServletResponse response) {
		super(request, response);
		getResponseScript().openModalDialog("Generacion de Código de Instalacion" , getURL("prospectos/GeneracionInstalacion/codigoinstalacion.html?IdProspecto=" + getSessionVariable("IdProspecto") + "&BotonRegresar=Quitar&Accion=RealizaLlamada"), 500, 500);
	}

}
