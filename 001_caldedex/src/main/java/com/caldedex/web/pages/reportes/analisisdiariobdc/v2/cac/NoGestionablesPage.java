/*
 * Builds a report page for the IndicadoresADBDC.NoGestionables indicator inside its constructor.
 * The page has a header with an .xls export link, then eight charts (four pie, four horizontal
 * bar), each splitting that indicator by one DimensionesADBDC dimension, then the inherited
 * parameter controls. It is the only page here with a discard-type chart, placed after the
 * subcampaign split. Every chart reads through one ConnectionManager from the pool named by
 * poolName.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoGestionablesPage extends FormPage
{
	public NoGestionablesPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response);
		
		Layout body = new Layout(0);
		
		// One connection is opened and passed to all eight chart calls, so it must stay open until
		// the last one is built.
		ConnectionManager connection = this.getConnectionManager(this.poolName);
		
		// The export link targets the .xls export for the same indicator the charts show.
		this.addHeader(IndicadoresADBDC.NoGestionables, body, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/nogestionables.xls"));
		this.addPieChart("FlujoSubcampana", "Flujo Por Subcampa\u00f1a", body, connection, DimensionesADBDC.Subcampana, IndicadoresADBDC.NoGestionables,false);
		// Split the indicator by TipoDeDescarte, the dimension that sets this page apart from the
		// other pages.
		this.addPieChart("FlujoTipoDeDescarte", "Flujo Por Tipo de Descarte", body, connection, DimensionesADBDC.TipoDeDescarte, IndicadoresADBDC.NoGestionables,false);
		this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", body, connection, DimensionesADBDC.Ejecutivo,  IndicadoresADBDC.NoGestionables,false);
		this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", body, connection, DimensionesADBDC.Distribuidor, IndicadoresADBDC.NoGestionables,false);
		this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", body, connection, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.NoGestionables,false);
		this.addPieChart("FlujoRegion", "Flujo Por ROM", body, connection, DimensionesADBDC.Region, IndicadoresADBDC.NoGestionables,false);
		this.addPieChart("FlujoPlaza", "Flujo Por DOM", body, connection, DimensionesADBDC.Plaza, IndicadoresADBDC.NoGestionables,false);
		this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", body, connection, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.NoGestionables,false);
		
		this.addParameters();
			
		// Close the connection only after every chart call that used it has returned.
		connection.close();
		// Nothing built in this constructor appears on the page until body is added here.
		super.add(body);
	}
}
