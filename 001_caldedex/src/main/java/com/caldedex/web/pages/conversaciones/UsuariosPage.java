/*
 * Opens the user conversation view by calling the shared builder with tipo 2, which picks the user
 * title and add link.
 */
package com.caldedex.web.pages.conversaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UsuariosPage extends FormPage 
{
	public UsuariosPage(HttpServletRequest request,HttpServletResponse response) 
	{
		super(request, response);
		initFormConversacion( CommonConstants.TransactionType.Update, 2);
	}
}
