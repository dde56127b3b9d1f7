/*
 * Declares an inbound-call page whose constructor runs only the inherited call-center page setup,
 * adding no content; the four String fields below are declared but never read or written here.
 */
package com.caldedex.web.pages.bdc.consola;

import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InboundCall extends CALDEDEXCallCenterCommonPage {

	/**
	 * Static, so one value is shared by every instance and every concurrent request, not held per
	 * page.
	 */
	private static String telefono;
	
	private static String cp;
	
	private static String estado;
	
	private static String telephone;
	
	/**
	 * Constructor de salida principal
	 * @param request Solicitud
	 * @param response Respuesta
	 */
	public InboundCall(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
	}
		
}
