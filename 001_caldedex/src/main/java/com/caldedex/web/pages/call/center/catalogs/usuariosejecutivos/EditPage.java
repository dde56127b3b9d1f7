/*
 * Opens the executive catalog form in update mode through the inherited initForm, passing true as
 * its second argument.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
	public EditPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);		
		initForm(CommonConstants.TransactionType.Update, true);
	}
}
