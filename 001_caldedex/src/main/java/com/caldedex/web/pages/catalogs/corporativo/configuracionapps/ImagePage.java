package com.caldedex.web.pages.catalogs.corporativo.configuracionapps;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase encargada de procesar la foto del App seleccionado.
 * 
 */
public class ImagePage extends FormPage {
	/**
	 * Constructor de la clase
	 * @param request Información con los datos de la solicitud
	 * @param response Información con los datos de la respuesta
	 */
	public ImagePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String nombreArchivo = request.getRequestURI().replace("/8.0/workspace/" + appURL + "image/", "");
		nombreArchivo = nombreArchivo.substring(Math.max(nombreArchivo.lastIndexOf('/'), nombreArchivo.lastIndexOf('\\')) + 1);
		processImageFromFile(getRutaArchivos() + "WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\ConfiguracionApps\\" + nombreArchivo);
	}
}
