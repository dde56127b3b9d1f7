/*
 * Sends back a stored point-of-interest image. The file name is the request URI with the fixed
 * image-path prefix removed, and the file is read from the brand's PuntosInteres folder only when
 * that name has no slash or backslash and is not "..". For example, a request ending in
 * image/5-12.jpg serves 5-12.jpg.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage
{
	public ImagePage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		
		String nombre = httpRequest.getRequestURI().replace("/8.0/workspace/catalogs/corporativo/puntosdeinteres/image/", "");
		if (!nombre.contains("/") && !nombre.contains("\\") && !nombre.equals(".."))
			processImageFromFile(getRutaArchivos()+"WebFiles\\Pictures\\"+ getSessionValue("Marca")+"\\PuntosInteres\\"+ nombre);
	}
}
