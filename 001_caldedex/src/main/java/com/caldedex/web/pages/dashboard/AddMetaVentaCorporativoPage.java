package com.caldedex.web.pages.dashboard;

import com.caldedex.web.pages.coaching.AddPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** dashboard/addmetaventacorporativo.html: the coaching's sales objectives grid opens here the form of the dealer's goal (MetaVentaDistribuidor) of the car. */
public class AddMetaVentaCorporativoPage extends AddPage
{
	public AddMetaVentaCorporativoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, true);
	}
}
