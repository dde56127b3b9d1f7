/*
 * Opens the client conversation view by calling the shared builder with tipo 1, which picks the
 * client title and add link.
 */
package com.caldedex.web.pages.conversaciones;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClientesPage extends FormPage 
{
	public ClientesPage(HttpServletRequest request,HttpServletResponse response) 
	{
		super(request, response);
		initFormConversacion( CommonConstants.TransactionType.Update, 1);
	}
}
