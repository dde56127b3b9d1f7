/*
 * Opens the brand form with the Delete transaction, so FormPage.initForm loads the row matching
 * the request's primary keys.
 */
package com.caldedex.web.pages.catalogs.marcas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage
{
	public ErasePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initForm(CommonConstants.TransactionType.Delete);
	}

}
