/*
 * Builds the EfectivosCAC page inside the constructor. One Layout and one ConnectionManager are
 * passed to an export header and eight charts. The charts use the same dimensions as the Cierres
 * page, except that TipoDeCompra takes the place of Ejecutivo, and Distribuidor is drawn as a
 * horizontal bar instead of a pie. After addParameters the manager is closed and the filled layout
 * is attached to the page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EfectivosPage extends FormPage {

    public EfectivosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        this.addHeader(IndicadoresADBDC.EfectivosCAC, layout, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/efectivos.xls"));
        this.addPieChart("FlujoFuente", "Flujo Por Subcampaña", layout, cm, DimensionesADBDC.Subcampana, IndicadoresADBDC.EfectivosCAC, false);
        this.addPieChart("FlujoAuto", "Flujo Por Auto", layout, cm, DimensionesADBDC.Auto, IndicadoresADBDC.EfectivosCAC, false);
        // Among these pages, TipoDeCompra is a chart dimension only here and on the Gestionables
        // page.
        this.addPieChart("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", layout, cm, DimensionesADBDC.TipoDeCompra, IndicadoresADBDC.EfectivosCAC, false);
        this.addHorizontalBarChart("FlujoDistribuidor", "Flujo Por Distribuidor", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.EfectivosCAC, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.EfectivosCAC, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.EfectivosCAC, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.EfectivosCAC, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.EfectivosCAC, false);
        this.addParameters();
        // Closed after the last call that uses it and before the layout, which takes no manager,
        // is attached.
        cm.close();
        super.add(layout);

    }
}
