/*
 * Handles a call-center reschedule: it saves the reschedule data and the prospect's surveys, then
 * has the response script submit to the interval URL.
 */
package com.caldedex.web.pages.bdc.consola;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarBDCPage extends FormPage {
	
	public ReprogramarBDCPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		saveReporgramacionBDC(true);
		saveEncuestasProspectos();
		
		// The request's Intervalo value is copied into the query string unchanged.
		getResponseScript().submit(getURL("call/center/consola/intevralo/reprogramarbdc.html?Intervalo=" + getParameter("Intervalo")));	
				
	}

}
