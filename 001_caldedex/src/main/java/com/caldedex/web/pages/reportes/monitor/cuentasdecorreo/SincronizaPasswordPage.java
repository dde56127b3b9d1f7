/*
 * Confirmation page for password synchronization: after base setup, initFormSyncPassword renders
 * the account count and server settings in Update mode.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SincronizaPasswordPage extends FormPage {
	
	public SincronizaPasswordPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initFormSyncPassword(CommonConstants.TransactionType.Update);	
	}	
}
