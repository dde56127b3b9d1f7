/*
 * Builds a page by running the inherited form setup in update mode and passing the caller's
 * boolean flag through unchanged.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPageMetasVentas
{
	public AddPage(HttpServletRequest request, HttpServletResponse response, boolean tipo)
	{
		super(request, response);
		initForm(CommonConstants.TransactionType.Update, tipo);
	}
}
