/*
 * Redirects at once: after the common components are built, the response script sends the client
 * to call/manager/call.html. This class makes no session check of its own.
 */
package com.caldedex.web.mobile.pages.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Pagina para realizar llamadas
 * 
 *
 */
public class CallPage extends CALDEDEXCommonComponents 
{
	public CallPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		getResponseScript().navigateTo(getURL("call/manager/call.html"));
	}
}
