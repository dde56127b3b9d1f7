/*
 * Builds the same follow-up form page in Update mode, with the borrar flag false for the default
 * follow-up buttons.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosSeguimientoPage extends FormDatosSeguimientoPage {
	
	public DatosSeguimientoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		initForm(CommonConstants.TransactionType.Update, false);		
	}

}
