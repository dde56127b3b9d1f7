/*
 * Builds the report page for the Prospectos indicator, and does all of it inside the constructor.
 * A new Layout and one ConnectionManager, taken from the inherited poolName, are passed to an
 * export header and then to nine charts inherited from FormPage. The first chart follows
 * Prospectos over time, and each of the others groups it by a single dimension. The constructor
 * then adds the parameters, closes the manager and attaches the layout.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** * *
<p>Title: CALDEDEX</p>
<p>Description: Clase que construye el formulario para el Analisis Diario del BDC</p>
 * *
 */
public class BaseTotalPage extends FormPage {

    public BaseTotalPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);
        Layout layout = new Layout(0);
        // One manager is shared by every chart call below, and it is closed only after the last of
        // them returns.
        ConnectionManager cm = this.getConnectionManager(this.poolName);
        this.addHeader(IndicadoresADBDC.Prospectos, layout, false, this.getURL("reportes/analisisdiariobdc/v20/cac/exportar/basetotal.xls"));
        this.addEvolutionChart("FlujoDiario", "Flujo Diario", layout, cm, IndicadoresADBDC.Prospectos);
        this.addPieChart("FlujoSubcampana", "Flujo Por Subcampaña", layout, cm, DimensionesADBDC.Subcampana, IndicadoresADBDC.Prospectos, false);
        this.addHorizontalBarChart("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, cm, DimensionesADBDC.Ejecutivo, IndicadoresADBDC.Prospectos, false);
        this.addPieChart("FlujoAuto", "Flujo Por Auto", layout, cm, DimensionesADBDC.Auto, IndicadoresADBDC.Prospectos, false);
        this.addHorizontalBarChart("FlujoDistribuidor", "Flujo Por Distribuidor", layout, cm, DimensionesADBDC.Distribuidor, IndicadoresADBDC.Prospectos, false);
        this.addHorizontalBarChart("FlujoEstadoDistribuidor", "Flujo Por Estado de Distribuidor", layout, cm, DimensionesADBDC.EstadoDistribuidor, IndicadoresADBDC.Prospectos, false);
        this.addPieChart("FlujoRegion", "Flujo Por ROM", layout, cm, DimensionesADBDC.Region, IndicadoresADBDC.Prospectos, false);
        this.addPieChart("FlujoPlaza", "Flujo Por DOM", layout, cm, DimensionesADBDC.Plaza, IndicadoresADBDC.Prospectos, false);
        this.addHorizontalBarChart("FlujoPosibilidadCierre", "Flujo Por Posibilidad de Cierre", layout, cm, DimensionesADBDC.PosibilidadDeCierre, IndicadoresADBDC.Prospectos, false);
        this.addParameters();
        // Closing here, after addParameters, means any chart or parameter call placed after this
        // line would receive a closed manager.
        cm.close();
        // The layout is attached last, once it already holds the header and all nine charts.
        super.add(layout);

    }
}
