/*
 * Redirects the response straight to the corporate sales-target edit page under
 * call/center/catalogs/metaventacorporati, with no other processing.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaVentaCorporativaPeriodoPage extends CALDEDEXCommonComponents
{
	public MetaVentaCorporativaPeriodoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		getResponseScript().navigateTo("call/center/catalogs/metaventacorporati/edit.html");
	}
}
