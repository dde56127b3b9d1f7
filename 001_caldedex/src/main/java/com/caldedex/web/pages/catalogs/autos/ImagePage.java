package com.caldedex.web.pages.catalogs.autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImagePage extends FormPage {

	/**
	 * Constructor
	 */
	public ImagePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		String image = getRutaArchivos() + "WebFiles\\Pictures\\" + this.getSessionValue("Marca") + "\\lineas\\" + request.getRequestURI().replace("/8.0/workspace/catalogs/autos/image/", "");
		
		this.processImageFromFile(image);
		
	}

}
