package com.caldedex.web.pages.call.center.catalogs.plantillas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Este formulario es utilizado en el proceso de eliminación de plantillas.
 *
 */
public class ErasePage extends FormPage {

	public ErasePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		super.initForm(CommonConstants.TransactionType.Delete);		
	}
}
