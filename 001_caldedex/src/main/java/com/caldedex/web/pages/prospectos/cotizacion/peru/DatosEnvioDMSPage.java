/*
 * Starts the DMS sending form in insert mode by passing TransactionType.Insert to the inherited
 * initFormEnvioDMS after base page setup.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosEnvioDMSPage extends FormPage
{

	public DatosEnvioDMSPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		this.initFormEnvioDMS(CommonConstants.TransactionType.Insert);
	}

}
