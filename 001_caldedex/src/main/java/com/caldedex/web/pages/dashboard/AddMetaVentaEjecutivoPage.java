package com.caldedex.web.pages.dashboard;

import com.caldedex.web.pages.coaching.AddPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** dashboard/addmetaventaejecutivo.html: the coaching's sales objectives grid opens here the form of the executive's goal (MetaVenta) of the car. */
public class AddMetaVentaEjecutivoPage extends AddPage
{
	public AddMetaVentaEjecutivoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, false);
	}
}
