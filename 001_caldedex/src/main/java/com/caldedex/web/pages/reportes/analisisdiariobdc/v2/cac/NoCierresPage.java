/*
 * Builds a report page for the IndicadoresADBDC.NoCierresCAC indicator inside its constructor. The
 * page has a header with an .xls export link, then seven charts (four horizontal bar, three pie),
 * each splitting the indicator by one DimensionesADBDC dimension, then the inherited parameter
 * controls. Every chart reads through the one ConnectionManager opened from the pool named by
 * poolName.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoCierresPage extends FormPage
{
	public NoCierresPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response);
		
		Layout body = new Layout(0);
		
		// This connection is shared by all seven chart calls below, so it must not be closed
		// before they finish.
		ConnectionManager connection = this.getConnectionManager(this.poolName);
		
		// The header and the export link both name the same indicator that the charts display.
		this.addHeader(IndicadoresADBDC.NoCierresCAC, body, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/nocierres.xls"));
		this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", body, connection, DimensionesADBDC.Distribuidor, IndicadoresADBDC.NoCierresCAC,false);
		this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", body, connection, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.NoCierresCAC,false);
		this.addPieChart("FlujoTipoDerechazo", "Flujo Por Tipo de Rechazo", body, connection, DimensionesADBDC.TipoDeRechazo, IndicadoresADBDC.NoCierresCAC,false);
		this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", body, connection, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.NoCierresCAC,false);
		this.addPieChart("FlujoRegion", "Flujo Por ROM", body, connection, DimensionesADBDC.Region, IndicadoresADBDC.NoCierresCAC,false);
		this.addPieChart("FlujoPlaza", "Flujo Por DOM", body, connection, DimensionesADBDC.Plaza, IndicadoresADBDC.NoCierresCAC,false);
		this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", body, connection, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.NoCierresCAC,false);
		
		this.addParameters();
			
		// Close the connection only after the last chart call that uses it.
		connection.close();
		// The page shows nothing from this constructor until the filled body is added here.
		super.add(body);
		
	}
}
