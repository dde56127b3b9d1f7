/*
 * Opens the Tipos de Evaluación form in insert mode by handing the Insert transaction to the
 * shared FormPage.initForm once the parent constructor has run.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeevaluacion;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage
{
	public AddPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		initForm(CommonConstants.TransactionType.Insert);
	}
}
