/*
 * Builds the rejection survey element through getEncuestaRechazo and sets it as the page's
 * element.
 */
package com.caldedex.web.pages.call.center.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RechazoPage extends FormPage { 

	public RechazoPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response); 

		setElement( getEncuestaRechazo() ); 	
	} 
}
