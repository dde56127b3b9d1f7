/*
 * Builds the Gestionables page in its constructor by adding an export header and eight charts to
 * one Layout, all sharing one ConnectionManager. The chart ids, kinds, dimensions and order match
 * the Efectivos page, with Gestionables as the indicator. After addParameters, the manager is
 * closed and the layout is attached.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GestionablesPage extends FormPage {

    public GestionablesPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        // The header receives the gestionables .xls export URL, with false passed the same way as
        // on each of these pages.
        this.addHeader(IndicadoresADBDC.Gestionables, layout, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/gestionables.xls"));
        this.addPieChart("FlujoFuente", "Flujo Por Subcampaña", layout, cm, DimensionesADBDC.Subcampana, IndicadoresADBDC.Gestionables, false);
        this.addPieChart("FlujoAuto", "Flujo Por Auto", layout, cm, DimensionesADBDC.Auto, IndicadoresADBDC.Gestionables, false);
        this.addPieChart("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", layout, cm, DimensionesADBDC.TipoDeCompra, IndicadoresADBDC.Gestionables, false);
        this.addHorizontalBarChart("FlujoDistribuidor", "Flujo Por Distribuidor", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.Gestionables, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.Gestionables, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.Gestionables, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.Gestionables, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.Gestionables, false);
        // Added after the charts and before cm is closed, as on each of these pages.
        this.addParameters();
        // Closed only once all calls taking cm have returned.
        cm.close();
        super.add(layout);

    }
}
