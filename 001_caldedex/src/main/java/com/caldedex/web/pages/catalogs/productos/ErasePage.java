/*
 * Opens the product form in Delete mode, where FormPage shows a block or unblock button instead of
 * the default ones.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage
extends FormPage
{
	public ErasePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		initForm(CommonConstants.TransactionType.Delete);
	}
}
