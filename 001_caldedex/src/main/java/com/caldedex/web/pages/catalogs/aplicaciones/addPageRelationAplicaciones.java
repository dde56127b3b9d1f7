/*
 * Shows the positions variant of the application form by calling initFormEnPuestos with an Update
 * transaction and true, right after the base page is built.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class addPageRelationAplicaciones extends FormPage{

	public addPageRelationAplicaciones(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		/* forma */
		initFormEnPuestos(CommonConstants.TransactionType.Update, true);
		
	}

}
