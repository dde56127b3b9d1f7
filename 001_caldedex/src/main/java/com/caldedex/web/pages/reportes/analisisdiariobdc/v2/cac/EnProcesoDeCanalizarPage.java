/*
 * Builds the EnProcesoDeCanalizar page in its constructor. A new Layout and one pooled
 * ConnectionManager are passed to an export header and six charts over Distribuidor, Ejecutivo,
 * EstadoDistribuidor, Region, Plaza and PosibilidadDeCierre. Unlike the Canalizados page, it has
 * no time-series, Auto or Subcampana chart. The manager is closed after addParameters, and then
 * the layout is attached.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnProcesoDeCanalizarPage extends FormPage {

    public EnProcesoDeCanalizarPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        // The header link uses the enprocesodecanalizar .xls export path, passed through getURL.
        this.addHeader(IndicadoresADBDC.EnProcesoDeCanalizar, layout, false,
                this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/enprocesodecanalizar.xls"));
        this.addHorizontalBarChart("FlujoDistribuidores", "Flujo Por Distribuidor", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.EnProcesoDeCanalizar, false);
        this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, cm, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.EnProcesoDeCanalizar, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.EnProcesoDeCanalizar, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.EnProcesoDeCanalizar, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.EnProcesoDeCanalizar, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.EnProcesoDeCanalizar, false);
        this.addParameters();
        // Closed once, after every call that receives cm, so any chart added later in the
        // constructor must go above this line.
        cm.close();
        super.add(layout);

    }

}
