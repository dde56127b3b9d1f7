package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Builds the AsignadosSinCita indicator page with createGraphics on a pooled connection. It also
 * marks the page with the AsignadosSinCita=1 parameter.
 */
public class AsignadosSinCitaPage extends FormPage {

	public AsignadosSinCitaPage (HttpServletRequest request, HttpServletResponse response) {		
		super(request, response);
		
		Layout layout = new Layout(0);
		ConnectionManager conmgr = getConnectionManager(poolName);
		
		createGraphics(FormPage.IndicadoresADBDC.AsignadosSinCita, layout, conmgr);
						
		// Set after the graphics are built, so createGraphics runs without this parameter present.
		addParameter("AsignadosSinCita", "1");
		
		conmgr.close();
		
		add(layout);
	}
	
}
