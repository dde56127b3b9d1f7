/*
 * Builds the Interesados page while the object is constructed. An export header and six charts are
 * added to one Layout through a single pooled ConnectionManager. The charts use the same ids,
 * kinds and dimensions as the EnProcesoDeCanalizar page. Parameters are added, the manager is
 * closed, and the layout is attached last.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InteresadoPage extends FormPage {

    public InteresadoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        // Shared by all six chart calls below.
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        this.addHeader(IndicadoresADBDC.Interesados, layout, false,
                this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/interesados.xls"));
        this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.Interesados, false);
        this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, cm, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Interesados, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.Interesados, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.Interesados, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.Interesados, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.Interesados, false);
        this.addParameters();
        // Closing after addParameters keeps the manager open for every call that receives it.
        cm.close();
        // Attached last, so the page receives a layout that already holds its header and charts.
        super.add(layout);

    }
}
