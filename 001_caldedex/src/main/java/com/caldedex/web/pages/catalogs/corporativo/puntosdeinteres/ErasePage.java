/*
 * Builds the delete form for a point of interest by running the shared initForm with the Delete
 * transaction, which first loads the row by its id parameter.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage
{
	public ErasePage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		initForm(CommonConstants.TransactionType.Delete);
	}
}
