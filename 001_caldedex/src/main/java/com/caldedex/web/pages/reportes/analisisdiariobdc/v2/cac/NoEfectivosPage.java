/*
 * Builds a report page for the IndicadoresADBDC.NoEfectivos indicator inside its constructor. The
 * page has a header with an .xls export link, then seven charts (four horizontal bar, three pie),
 * starting with a split by subcampaign, then the inherited parameter controls. All charts reuse
 * one ConnectionManager from the pool named by the inherited poolName.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoEfectivosPage extends FormPage
{
	public NoEfectivosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response);
		
		Layout body = new Layout(0);
		
		// A single connection serves every chart below, so it stays open until the last one has
		// been added.
		ConnectionManager connection = this.getConnectionManager(this.poolName);
		
		this.addHeader(IndicadoresADBDC.NoEfectivos, body, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/noefectivos.xls"));
		// This page leads with the Subcampana split and has no rejection-type chart.
		this.addPieChart("FlujoSubcampana", "Flujo Por Subcampa\u00f1a", body, connection, DimensionesADBDC.Subcampana, IndicadoresADBDC.NoEfectivos,false);
		this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", body, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.NoEfectivos,false);
		this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", body, connection, DimensionesADBDC.Distribuidor, IndicadoresADBDC.NoEfectivos,false);
		this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", body, connection, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.NoEfectivos,false);
		this.addPieChart("FlujoRegion", "Flujo Por ROM", body, connection, DimensionesADBDC.Region, IndicadoresADBDC.NoEfectivos,false);
		this.addPieChart("FlujoPlaza", "Flujo Por DOM", body, connection, DimensionesADBDC.Plaza, IndicadoresADBDC.NoEfectivos,false);
		this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", body, connection, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.NoEfectivos,false);
		
		this.addParameters();
			
		// Close only after every chart call that was passed the connection has returned.
		connection.close();
		// Add body last so the header and charts appear in the order they were placed into it.
		super.add(body);
	}
}
