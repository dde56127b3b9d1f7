/*
 * Builds the EnProcesoCAC page during construction. One Layout and one ConnectionManager go
 * through an export header, a time-series chart and eight dimension charts, with EnProcesoCAC as
 * the indicator. The chart ids, titles, kinds and order are the same as on the Canalizados page.
 * Parameters are added, the manager is closed, and only then is the filled layout attached.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnProcesoPage extends FormPage {

    public EnProcesoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        this.addHeader(IndicadoresADBDC.EnProcesoCAC, layout, false,
                this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/enproceso.xls"));
        // The evolution chart takes only the indicator and no dimension, unlike every chart after
        // it.
        this.addEvolutionChart("FlujoDiario", "Flujo Asignados", layout, cm, IndicadoresADBDC.EnProcesoCAC);
        this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidores", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.EnProcesoCAC, false);
        this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, cm, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.EnProcesoCAC, false);
        this.addHorizontalBarChart("FlujoAuto", "Flujo Por Auto", layout, cm, DimensionesADBDC.Auto, IndicadoresADBDC.EnProcesoCAC, false);
        this.addPieChart("FlujoFuente", "Flujo Por Subcampaña", layout, cm, DimensionesADBDC.Subcampana, IndicadoresADBDC.EnProcesoCAC, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.EnProcesoCAC, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.EnProcesoCAC, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.EnProcesoCAC, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.EnProcesoCAC, false);
        this.addParameters();
        // Closed after the last chart and after addParameters; moving it earlier would hand a
        // closed manager to the calls that follow.
        cm.close();
        super.add(layout);

    }
}
