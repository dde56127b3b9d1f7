/*
 * Builds a report page for the IndicadoresADBDC.NoInteresados indicator inside its constructor.
 * The page has a header with an .xls export link, then seven charts (four horizontal bar, three
 * pie), each splitting the indicator by one DimensionesADBDC dimension, then the inherited
 * parameter controls. All charts share one ConnectionManager from the pool named by the inherited
 * poolName.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoInteresadoPage extends FormPage
{
	public NoInteresadoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response);
		
		Layout body = new Layout(0);
		
		// This connection is shared by all seven chart calls below and must remain open until the
		// last one has been added.
		ConnectionManager connection = this.getConnectionManager(this.poolName);
		
		// The header and the export link both use the NoInteresados indicator that the charts
		// display.
		this.addHeader(IndicadoresADBDC.NoInteresados, body, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/nointeresados.xls"));
		this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", body, connection, DimensionesADBDC.Distribuidor, IndicadoresADBDC.NoInteresados,false);
		this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", body, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.NoInteresados,false);
		this.addPieChart("FlujoTipoDerechazo", "Flujo Por Tipo de Rechazo", body, connection, DimensionesADBDC.TipoDeRechazo, IndicadoresADBDC.NoInteresados,false);
		this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", body, connection, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.NoInteresados,false);
		this.addPieChart("FlujoRegion", "Flujo Por ROM", body, connection, DimensionesADBDC.Region, IndicadoresADBDC.NoInteresados,false);
		this.addPieChart("FlujoPlaza", "Flujo Por DOM", body, connection, DimensionesADBDC.Plaza, IndicadoresADBDC.NoInteresados,false);
		this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", body, connection, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.NoInteresados,false);
		
		this.addParameters();
			
		// Close only after every chart call that received the connection has returned.
		connection.close();
		// Add body last so the page gets the header and charts in the order they were placed into
		// it.
		super.add(body);
	}
}
