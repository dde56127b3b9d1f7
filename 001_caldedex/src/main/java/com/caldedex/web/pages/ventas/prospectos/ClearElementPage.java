/*
 * Empties the MainStepFormStep2 container by setting its content to an empty string, once per
 * request.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClearElementPage extends CALDEDEXCommonComponents
{
	public ClearElementPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		getResponseScript().setContainerContent("MainStepFormStep2", "");
	}
}// END CLASS
