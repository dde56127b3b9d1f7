/*
 * Serves an inventory picture. The file name is the request URI with the fixed image prefix
 * removed. Names containing "..", "/" or "\" return with no output. Others are read from the
 * picture folder for the session's Marca and BaseDeDatos.
 */
package com.caldedex.web.pages.catalogs.inventario;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage
{
	public ImagePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		String nombre = request.getRequestURI().replace("/8.0/workspace/catalogs/inventario/image/", "");
		if (nombre.contains("..") || nombre.contains("/") || nombre.contains("\\"))
		{
			return;
		}

		processImageFromFile(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\inventario\\" + nombre);
	}
}
