/*
 * Assembles the page for the Canalizados indicator inside the constructor. A new Layout and a
 * ConnectionManager from poolName are passed through an export header, one time-series chart and
 * eight dimension charts. Parameters are added next, then the manager is closed and the layout is
 * attached. This order matters because the manager must stay open for every call that takes it,
 * and the layout is attached only once it is filled.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CanalizadosPage extends FormPage {

    public CanalizadosPage(final HttpServletRequest request, final HttpServletResponse resposne) {
        super(request, resposne);
        Layout layout = new Layout(0);
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        // The header gets the URL that getURL builds from the canalizados .xls export path.
        this.addHeader(IndicadoresADBDC.Canalizados, layout, false,
                this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/canalizados.xls"));
        this.addEvolutionChart("FlujoDiario", "Flujo Asignados", layout, cm, IndicadoresADBDC.Canalizados);
        this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidores", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.Canalizados, false);
        this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, cm, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Canalizados, false);
        this.addHorizontalBarChart("FlujoAuto", "Flujo Por Auto", layout, cm, DimensionesADBDC.Auto, IndicadoresADBDC.Canalizados, false);
        // The id is passed as given: it reads FlujoFuente while its dimension is Subcampana.
        this.addPieChart("FlujoFuente", "Flujo Por Subcampaña", layout, cm, DimensionesADBDC.Subcampana, IndicadoresADBDC.Canalizados, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.Canalizados, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.Canalizados, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.Canalizados, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.Canalizados, false);
        this.addParameters();
        // Released after addParameters and before the layout is attached, so no call that needs
        // the manager comes after it.
        cm.close();
        super.add(layout);

    }
}
