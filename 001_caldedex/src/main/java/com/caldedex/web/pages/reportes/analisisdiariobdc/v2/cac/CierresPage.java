/*
 * Builds the CierresCAC report page while the object is constructed. A header with the cierres
 * .xls export link and eight charts are added in order to a single Layout, all using one shared
 * ConnectionManager, and each chart groups CierresCAC by one dimension. No time-series chart is
 * added, so the page starts directly with the Subcampana pie. Parameters are added before the
 * manager is closed and the layout is attached.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CierresPage extends FormPage {

    public CierresPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        // Taken from the inherited pool name; every chart call below receives this same instance.
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        this.addHeader(IndicadoresADBDC.CierresCAC, layout, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/cierres.xls"));
        this.addPieChart("FlujoFuente", "Flujo Por Subcampaña", layout, cm, DimensionesADBDC.Subcampana, IndicadoresADBDC.CierresCAC, false);
        this.addPieChart("FlujoAuto", "Flujo Por Auto", layout, cm, DimensionesADBDC.Auto, IndicadoresADBDC.CierresCAC, false);
        this.addPieChart("FlujoDistribuidor", "Flujo Por Distribuidor", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.CierresCAC, false);
        this.addPieChart("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, cm, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.CierresCAC, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.CierresCAC, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.CierresCAC, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.CierresCAC, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.CierresCAC, false);
        this.addParameters();
        // Closed once, after the final call that receives cm.
        cm.close();
        super.add(layout);

    }
}
