/*
 * Builds the update form for an existing point of interest by running the shared initForm with the
 * Update transaction, which first loads the row by its id parameter.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
	public EditPage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse);
		initForm(CommonConstants.TransactionType.Update);
	}
}
