/*
 * Opens the brand form in insert mode by calling FormPage.initForm with the Insert transaction, so
 * no stored row is looked up.
 */
package com.caldedex.web.pages.catalogs.marcas;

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
