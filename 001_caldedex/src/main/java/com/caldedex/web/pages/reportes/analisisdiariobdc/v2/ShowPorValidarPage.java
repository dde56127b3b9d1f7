/*
 * Shows the header of the CitasShowPorValidar indicator and two horizontal bar charts by
 * executive: one for shows pending validation and one for all shows, so the two can be compared.
 * Both charts read through a single connection that is closed at the end.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowPorValidarPage extends FormPage {

	public ShowPorValidarPage (HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		/*
		 * Contiene el codigo de generacion de graficos
		 *
		 */
		Layout layout = new Layout(0);
				
		ConnectionManager connection = getConnectionManager(poolName);

		addHeader(IndicadoresADBDC.CitasShowPorValidar, layout);		
		
		addHorizontalBarChart("FlujoShowPorValidar", "Flujo Por Ejecutivo - Show Por Validar", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CitasShowPorValidar, false);		
		addHorizontalBarChart("FlujoShow", "Flujo Por Ejecutivo - Show", layout, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CitasShow, false);		
	

		// Among the show views, only this page adds ValidarShow with the value 1 to its
		// parameters.
		addParameter("ValidarShow", "1");
		
		connection.close();
		
		super.add(layout);
		
	}

}
