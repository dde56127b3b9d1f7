/*
 * Shows the insurance product frame in "DivFragmentsSeguros" only when one of the submitted
 * IdTipoDeProducto values is 1, and otherwise leaves the container empty.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoDeProductoSegurosFragments extends CALDEDEXCommonComponents 
{
	//------------------------------------------------------------------------------
	public TipoDeProductoSegurosFragments(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		boolean _AutoActual = false;
		// getParameterValues returns null when no checkbox was sent, and in that case the flag
		// stays false and the container is only cleared.
		String tiposDeProducto[]=request.getParameterValues("IdTipoDeProducto");
		
		if(tiposDeProducto != null)
		{
		    for(int i=0; i <= tiposDeProducto.length-1;i++) 
		    {
		    	// Each value must parse as an integer or parseInt throws. For example, {"0","1"}
		    	// sets the flag because of the 1.
		    	switch (Integer.parseInt(tiposDeProducto[i])) 
		    	{
		    		case 1: _AutoActual=true; break;  	
			    }
		    }
		}
		
		if(_AutoActual == true)
		{
			// The container is cleared before it is filled, so content is never appended to the
			// old frame.
			getResponseScript().cleanContainer("DivFragmentsSeguros");
			getResponseScript().setContainerContent("DivFragmentsSeguros",addFrameProductoDeInteresSeguros(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())).getContent());
		}
		else
		{
		    getResponseScript().cleanContainer("DivFragmentsSeguros");
		}
	}
}
