/*
 * Builds a report page for the IndicadoresADBDC.NoCanalizados indicator, all of it in the
 * constructor. The page has a header with an export link, then seven charts (four horizontal bar,
 * three pie), each splitting that indicator by one DimensionesADBDC dimension, then the inherited
 * parameter controls. All charts share one ConnectionManager taken from the pool named by the
 * inherited poolName.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoCanalizadosPage extends FormPage
{
	public NoCanalizadosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response);
		
		Layout body = new Layout(0);
		
		// One connection is opened here and handed to every chart call below, so it has to stay
		// open until the last chart is built.
		ConnectionManager connection = this.getConnectionManager(this.poolName);
		
		// The export link targets the .xls export for this same indicator.
		this.addHeader(IndicadoresADBDC.NoCanalizados, body, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/nocanalizados.xls"));
		this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", body, connection, DimensionesADBDC.Distribuidor, IndicadoresADBDC.NoCanalizados,false);
		this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", body, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.NoCanalizados,false);
		this.addPieChart("FlujoTipoDerechazo", "Flujo Por Tipo de Rechazo", body, connection, DimensionesADBDC.TipoDeRechazo, IndicadoresADBDC.NoCanalizados,false);
		this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", body, connection, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.NoCanalizados,false);
		this.addPieChart("FlujoRegion", "Flujo Por ROM", body, connection, DimensionesADBDC.Region, IndicadoresADBDC.NoCanalizados,false);
		this.addPieChart("FlujoPlaza", "Flujo Por DOM", body, connection, DimensionesADBDC.Plaza, IndicadoresADBDC.NoCanalizados,false);
		this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", body, connection, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.NoCanalizados,false);
		
		this.addParameters();
			
		// Close only after every chart call that received the connection has returned.
		connection.close();
		// Add body last so the page gets the header and charts in the order they were placed into
		// it.
		super.add(body);
	}
}
