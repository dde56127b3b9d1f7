package com.caldedex.web.pages.coaching;

import com.aire.common.web.elements.html.ui.containers.Frame;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de meta de venta
 */
public class MetaPage extends FormPage 
{
	/**
	 * Only shows an empty goal frame; there is no capture logic here.
	 */
	public MetaPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		
		Frame frame; 
		
		// Informacion de la captura
		frame = new Frame("MetaFrame", null, "Meta de venta", "100%", "100%");

		// Agrego el frame
		setElement(frame);
	}
}
