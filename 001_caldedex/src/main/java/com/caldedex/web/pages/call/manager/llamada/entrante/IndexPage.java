package com.caldedex.web.pages.call.manager.llamada.entrante;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * P&aacute;gina de llamada entrante.
 */
public class IndexPage extends FormPage{

	/**
	 * Creaci&oacute;n de la interface de llamada entrante.
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		// The superclass must be built first because initForm uses its form and frame.
		super(request, response);
		
		/* 
		 * Creacion de busqueda
		 */
		initForm(CommonConstants.TransactionType.Update);	    
	}
}
