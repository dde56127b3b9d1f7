/*
 * Builds the directory export view through FormPage's initFormExport, which is called with the
 * Update transaction type.
 */
package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportarPage extends FormPage
{
	public ExportarPage(HttpServletRequest request,HttpServletResponse response)
	{
		super(request, response);
		initFormExport(CommonConstants.TransactionType.Update);
	}

}
