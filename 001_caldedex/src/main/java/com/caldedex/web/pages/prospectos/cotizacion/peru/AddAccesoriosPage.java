/*
 * Opens the accessory form in insert mode by passing TransactionType.Insert to the inherited
 * initFormAddAccesorios after base page setup.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddAccesoriosPage extends FormPage
{

	public AddAccesoriosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		this.initFormAddAccesorios(CommonConstants.TransactionType.Insert);
	}

}
