/*
 * Renders the inherited initFormAvisoQuejasUrgentes form in update mode; the constructor does
 * nothing else.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuejasUrgentesPage extends FormPage
{
	public QuejasUrgentesPage (HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		initFormAvisoQuejasUrgentes(CommonConstants.TransactionType.Update);
	}
}
