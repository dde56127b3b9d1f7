/*
 * Base quoter page with a redirect helper: subclasses pass an application-relative path, which
 * getURL resolves before the response script sends the browser there.
 */
package com.caldedex.web.pages.prospectos.cotizador;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageCotizador extends CALDEDEXCommonComponents {
    
	   public FormPageCotizador(HttpServletRequest request, HttpServletResponse response) {
	        super(request, response);
	    }

	    /** Sends the browser to the page of the application's path. */
	    protected void redirect(String url) {
	        getResponseScript().redirect(getURL(url));
	    }
}
