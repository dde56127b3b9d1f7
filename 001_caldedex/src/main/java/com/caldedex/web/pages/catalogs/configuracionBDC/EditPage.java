/*
 * Opens the BDC configuration form in update mode by handing the Update transaction type to the
 * shared form builder.
 */
package com.caldedex.web.pages.catalogs.configuracionBDC;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{	
	public EditPage(HttpServletRequest request,HttpServletResponse response)
	{
		super(request,response);
		initForm(CommonConstants.TransactionType.Update);
	}
}
