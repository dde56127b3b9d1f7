/*
 * Opens the brand form in update mode, so FormPage.initForm first loads the row matching the
 * request's primary keys.
 */
package com.caldedex.web.pages.catalogs.marcas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
	public EditPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initForm(CommonConstants.TransactionType.Update);
	}

}
