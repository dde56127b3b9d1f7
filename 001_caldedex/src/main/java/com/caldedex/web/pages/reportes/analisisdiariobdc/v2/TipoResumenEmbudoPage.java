/*
 * Rebuilds the daily BDC analysis component by executive, from the BDC perspective and over a
 * monthly period, using ids, del, al and idsMarcasStellantisValidas. The result replaces the
 * content of the MainFrameRecordDisplay container instead of rendering a new page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoResumenEmbudoPage extends FormPage {

	public TipoResumenEmbudoPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// idSwitchEmbudo is carried into the page parameters only when isValidParameter accepts
		// it, and this happens before initRequestData runs.
		if ( isValidParameter("idSwitchEmbudo") )
			addParameter("idSwitchEmbudo");
		
		initRequestData();
		
		AnalisisDiarioBDCComponent component = new AnalisisDiarioBDCComponent (
				request, 
				AnalisisDiarioBDCCommonComponent.AnalisisCriterios.Ejecutivo, 
				AnalisisDiarioBDCCommonComponent.AnalisisPerspectiva.BDC, 
				AnalisisDiarioBDCCommonComponent.AnalisisTipoDePeriodo.Mes,
				ids,
				del,
				al,
				idsMarcasStellantisValidas
				);
		
		getResponseScript().setContainerContent("MainFrameRecordDisplay", component.getContent());
		
	}
	
}
