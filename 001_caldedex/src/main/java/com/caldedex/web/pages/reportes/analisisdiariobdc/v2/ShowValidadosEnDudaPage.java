/*
 * Shows the header of the CitasShowPorValidar indicator followed by two horizontal bar charts by
 * executive. The first covers shows validated as doubtful (CitasShowValidadasEnDuda) and the
 * second covers all shows. Both read through one connection that is closed before the layout is
 * added.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowValidadosEnDudaPage extends FormPage {

	public ShowValidadosEnDudaPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		/*
		 * Contiene el codigo de generacion de graficos
		 *
		 */
		Layout layout = new Layout(0);
				
		ConnectionManager connection = getConnectionManager(poolName);
		
		addHeader(IndicadoresADBDC.CitasShowPorValidar, layout);		
		
		addHorizontalBarChart("FlujoShowValidadosEnDuda", "Flujo Por Ejecutivo - Show Validados En Duda", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CitasShowValidadasEnDuda, false);		
		addHorizontalBarChart("FlujoShow", "Flujo Por Ejecutivo - Show", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CitasShow, false);		
	
		
		// Closed only after both charts have been built from it.
		connection.close();
		
		super.add(layout);
		
	}

}
