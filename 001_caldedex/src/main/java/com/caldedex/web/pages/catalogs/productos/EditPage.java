/*
 * Opens the shared product form in update mode, so FormPage's initForm loads and edits an existing
 * product.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
	public EditPage (HttpServletRequest request,HttpServletResponse response) 
	{
		super(request,response);
		
		initForm(CommonConstants.TransactionType.Update);
	}
}
