/*
 * Renders the inherited initFormMetaDeCaptacion form in update mode; the constructor does nothing
 * else on this request.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaDeCaptacionPage extends FormPage
{
	public MetaDeCaptacionPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);		
		initFormMetaDeCaptacion(CommonConstants.TransactionType.Update);
	}
}
