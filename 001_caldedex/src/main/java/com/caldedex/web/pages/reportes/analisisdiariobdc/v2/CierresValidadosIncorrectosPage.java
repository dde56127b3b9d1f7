/*
 * Lays out a header built for the CierresPorValidar indicator and two horizontal bar charts by
 * executive, one for CierresValidadosIncorrectos and one for Cierres. Both charts share one pooled
 * connection. The connection is closed before the layout is added to the page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CierresValidadosIncorrectosPage extends FormPage {

	public CierresValidadosIncorrectosPage (HttpServletRequest request, HttpServletResponse response) {		
		super(request, response);
		
		Layout layout = new Layout(0);
		ConnectionManager conmgr = getConnectionManager(poolName);
		
		addHeader(IndicadoresADBDC.CierresPorValidar, layout);
		
		addHorizontalBarChart("FlujoCierresValidadosIncorrectos", "Flujo Por Ejecutivo - Cierres Validados Incorrectos", layout, conmgr, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CierresValidadosIncorrectos, false);
		
		addHorizontalBarChart("FlujoCierres", "Flujo Por Ejecutivo - Cierres", layout, conmgr, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Cierres, false);
			
		// Both charts query through this connection, so it is closed only after the second.
		conmgr.close();
		
		add(layout);
	}

}
