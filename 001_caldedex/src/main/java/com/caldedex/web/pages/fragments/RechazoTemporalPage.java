/*
 * Shows or hides the rejection-dates panel: when TipoRechazo is false the "FechasRechazoDisplay"
 * container is emptied, otherwise it receives the rejection frame.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RechazoTemporalPage extends CALDEDEXCommonComponents 
{
	
	//------------------------------------------------------------------------------
	public RechazoTemporalPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response );		
		
		if(getParameterBoolean("TipoRechazo")==false)
		{			
			getResponseScript().cleanContainer("FechasRechazoDisplay");
		}
		else 
		{
			// The frame is built over the dealer database and receives the "row" request flag as
			// its second argument.
			getResponseScript().setContainerContent("FechasRechazoDisplay",addFrameRechazo(new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase()),getParameterBoolean("row")).getContent());
		}
	}
}
