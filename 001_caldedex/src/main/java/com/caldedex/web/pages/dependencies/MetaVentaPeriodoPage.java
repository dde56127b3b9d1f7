/*
 * Redirects the response straight to the distributor sales-target edit page under
 * call/center/catalogs/metaventadistribu, with no other processing.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaVentaPeriodoPage extends CALDEDEXCommonComponents
{
	public MetaVentaPeriodoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		getResponseScript().navigateTo("call/center/catalogs/metaventadistribu/edit.html");
	}
}
