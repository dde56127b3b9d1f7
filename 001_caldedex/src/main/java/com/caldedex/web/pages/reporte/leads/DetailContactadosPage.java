/*
 * Detail page for contacted prospects: it builds the shared results form as an Update transaction
 * with the query type "Contactados".
 */
package com.caldedex.web.pages.reporte.leads;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailContactadosPage extends FormPageDetailResultados {
	public DetailContactadosPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		initForm(CommonConstants.TransactionType.Update,"Contactados");
	}
}
