/*
 * Turns a request into client-side navigation. With refreshPrioridad set, profile 3 goes to the
 * dashboard index, profiles 1 and 22 go to the workspace with tab index 2 of DesktopTabs active,
 * and other profiles get no navigation. Without it, verTarjeta equal to "1" hides the modal dialog
 * and opens the client card for IdProspecto; otherwise the session detail for IdSesion opens.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectDetailSesionesBDCPage
extends IndexPage
{
	public RedirectDetailSesionesBDCPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		if(getParameterBoolean("refreshPrioridad"))
		{
			if(getSessionValue("IdPerfil").equalsIgnoreCase("3"))
			{
				getResponseScript().navigateTo(getURL("dashboard/index.html"), CommonConstants.TargetType.Self);
			}
			else
			{
				if (getSessionValue("IdPerfil").equalsIgnoreCase("1") || getSessionValue("IdPerfil").equalsIgnoreCase("22"))
				{
				getResponseScript().navigateTo(getURL("workspace.html"), CommonConstants.TargetType.Self);
				getResponseScript().activateTab("DesktopTabs", 2);
				}
			}
		}
		else
		{
			if(getParameter("verTarjeta").equals("1"))
			{
				getResponseScript().hideModalDialog();
				getResponseScript().openDesktopPage("Tarjeta del Cliente", getURL("/dashboard/sesiones/tarjeta/clientes.html?IdProspecto=" + getParameter("IdProspecto")));
			}
			else
			{
				getResponseScript().openDesktopPage("Detalle de Sesi\u00f3n", getURL("/dashboard/detail/sesiones/bdc.html?IdSesion=" + getParameter("IdSesion")+ "&IdOpcion=1"));
			}
		
			
		}
		
		
		
		
	}
}
