/*
 * Builds a call-center page that runs only the shared CALDEDEXCallCenterCommonPage setup for the
 * request and response, adding no content of its own.
 */
package com.caldedex.web.pages.bdc.consola;

import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosPage extends CALDEDEXCallCenterCommonPage {
	
	public AutosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
	


}
