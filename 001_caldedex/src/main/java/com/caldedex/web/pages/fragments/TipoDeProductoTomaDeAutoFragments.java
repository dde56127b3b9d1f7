/*
 * Shows the current-car (trade-in) frame in "DivFragmentsTomaDeAuto" only when one of the
 * submitted IdTipoDeProducto values is 0, and otherwise leaves the container empty.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoDeProductoTomaDeAutoFragments extends CALDEDEXCommonComponents 
{
	//------------------------------------------------------------------------------
	public TipoDeProductoTomaDeAutoFragments(HttpServletRequest request, HttpServletResponse response ) 
	{
		super(request,response);
		boolean _AutoActual = false;
		// A missing parameter gives null, which leaves the flag false so the container is just
		// cleared.
		String tiposDeProducto[] = request.getParameterValues("IdTipoDeProducto");
		
		if(tiposDeProducto!=null)
		{
		    for(int i=0; i <= tiposDeProducto.length-1;i++) 
		    {
		    	// Non-numeric values make parseInt throw. For {"0","2"} the 0 sets the flag.
		    	switch (Integer.parseInt(tiposDeProducto[i])) 
		    	{
		    		case 0 : _AutoActual=true; break;  	
			    }
		    }
		}
		
		if(_AutoActual == true)
		{
			getResponseScript().cleanContainer("DivFragmentsTomaDeAuto");
			// The frame receives true as its second argument and replaces content that was cleared
			// on the line above.
			getResponseScript().setContainerContent("DivFragmentsTomaDeAuto",addFrameAutoActual(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor()),true).getContent());
		}
		else
		{
		    getResponseScript().cleanContainer("DivFragmentsTomaDeAuto");
		}
	}
}
