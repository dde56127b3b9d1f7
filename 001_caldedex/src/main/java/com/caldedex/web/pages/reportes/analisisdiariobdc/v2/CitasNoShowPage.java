/*
 * Builds the CitasNoShow indicator page. It takes a connection from the page's pool and lets
 * createGraphics add the indicator's graphics to a new layout.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CitasNoShowPage extends FormPage {

	public CitasNoShowPage (HttpServletRequest request, HttpServletResponse response) {		
		super(request, response);
		
		Layout layout = new Layout(0);
		ConnectionManager conmgr = getConnectionManager(poolName);
		
		createGraphics(FormPage.IndicadoresADBDC.CitasNoShow, layout, conmgr);
						
		// Closed before the layout is added, so createGraphics must finish its queries first.
		conmgr.close();
		add(layout);
	}
	
}
