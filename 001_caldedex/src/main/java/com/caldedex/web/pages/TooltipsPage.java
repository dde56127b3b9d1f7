/*
 * Creates a Tooltips helper for the session user and time zone on the dealer database. It then
 * pushes eight of its message groups into the response script: system, assignment, conversations,
 * call center, reception, announcements, tasks and notifications. Each group goes under the key
 * the client side reads it by.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.ui.desktop.Tooltips;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TooltipsPage extends CALDEDEXCommonPage
{			
	public TooltipsPage( HttpServletRequest request, HttpServletResponse response )
	{					
		super( request, response );
		
		Tooltips tooltips = new Tooltips( getServerPoolName(), getDealerDatabase(), getSessionValue( "IdUsuario" ), getSessionValue( "ZonaHoraria" ), "" );

		getResponseScript().setTooltipValue( "System", tooltips.getMensajesSistema() );
		getResponseScript().setTooltipValue( "Assign", tooltips.getMensajesAsignacion() );
		getResponseScript().setTooltipValue( "Users", tooltips.getMensajesConversaciones() );
		getResponseScript().setTooltipValue( "CallCenter", tooltips.getMensajesCallCenter() );
		getResponseScript().setTooltipValue( "Room", tooltips.getMensajesRecepcion() );
		getResponseScript().setTooltipValue( "Publications", tooltips.getMensajesComunicados() );
		getResponseScript().setTooltipValue( "Tareas", tooltips.getTareas() );
		getResponseScript().setTooltipValue( "Notificacions", tooltips.getNotificaciones() );
	}
}
