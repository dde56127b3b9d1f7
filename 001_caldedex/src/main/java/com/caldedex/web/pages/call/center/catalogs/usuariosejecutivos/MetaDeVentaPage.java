/*
 * Renders the inherited initFormMetaDeVenta form in update mode; the constructor does nothing else
 * on this request.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaDeVentaPage extends FormPage
{
	public MetaDeVentaPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initFormMetaDeVenta(CommonConstants.TransactionType.Update);
	}
}
