/*
 * Lays out a header for the CierresPorValidar indicator and two horizontal bar charts by
 * executive, one for CierresPorValidar and one for Cierres. Both charts share one pooled
 * connection. The page then gets the ValidarCierre=1 parameter, and the connection is closed
 * before the layout is added.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CierresPorValidarPage extends FormPage {

	public CierresPorValidarPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		Layout layout = new Layout(0);
		ConnectionManager conmgr = getConnectionManager(poolName);
		
		addHeader(IndicadoresADBDC.CierresPorValidar, layout);
		
		addHorizontalBarChart("FlujoCierresPorValidar", "Flujo Por Ejecutivo - Cierres Por Validar", layout, conmgr, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CierresPorValidar, false);
		
		addHorizontalBarChart("FlujoCierres", "Flujo Por Ejecutivo - Cierres", layout, conmgr, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Cierres, false);
		
		// Set only after both charts are built, so neither chart sees this parameter.
		addParameter("ValidarCierre", "1");
		conmgr.close();		
		add(layout);
		
	}
	
}
