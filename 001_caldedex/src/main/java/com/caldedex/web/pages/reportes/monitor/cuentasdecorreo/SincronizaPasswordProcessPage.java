/*
 * Runs the synchronization as soon as it is constructed, updating every flagged account, then
 * hides the modal dialog through the response script.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SincronizaPasswordProcessPage extends FormPage {
	
	public SincronizaPasswordProcessPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		syncPasswordProcess();
		getResponseScript().hideModalDialog();
	}	
}
