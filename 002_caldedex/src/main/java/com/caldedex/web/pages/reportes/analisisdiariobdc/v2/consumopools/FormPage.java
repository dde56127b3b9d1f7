/*
 * Builds the per-operator pool-consumption report. It produces a table with one row per executive,
 * grouped by work group, along with drill-down cells, two chart frames, a paged prospect-detail
 * grid, a call-attempt list with recording links, and spreadsheet exports of the same data. Each
 * report load first rebuilds the current user's rows in ConsumoPoolsEjecutivos from the prospect
 * and attempt tables (getGenerarDatos), then reads them back sorted by work group and by the
 * column named in NombreIndicadorPool. Column visibility comes from the ControlIndicadoresObject
 * in ctrl, and the screen table, its totals and the exports all repeat the same visibility checks
 * in the same order. The col* fields are written by getDataTable and read by
 * getConsumoPoolsLoadData, so the columns must be defined before rows are loaded.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartPieData;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.ControlIndicadoresObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each instance is built from one request and response pair. The database names, the CAC flags and
 * ctrl are computed once during construction and then shared by every builder method below.
 */
public class FormPage extends CALDEDEXCommonPage {

    /**
     * appImage, appTitle and appFocusControl are handed to the superclass constructor, and appURL
     * is the base URL given to initGrid for the detail grid.
     */
    protected static final String appImage = "applications/app.png";
    protected static final String appTitle = "Análisis Diario BDC";
    protected static final String appName = "AnalisisDiarioBDC";
    protected static final String appURL = "analisis/diario/bdc/";
    protected static final String appListTitle = "";

    protected static final String appFocusControl = "IdDistribuidor";

    /**
     * Resolved once per instance. dealerDatabase and brandDatabase feed ConsumoPoolsSentences,
     * while most SQL below calls getDealerDatabase() again directly.
     */
    protected String dealerDatabase = getDealerDatabase();
    protected String brandDatabase = getBrandDatabase();
    /**
     * Only the call-attempt list and the recording lookup use this captured pool name; the other
     * methods call getServerPoolName() each time.
     */
    protected String poolName = getServerPoolName();
    protected String ids;

    /**
     * Assigned in the constructor and supplies the SQL for both chart builders.
     */
    private final ConsumoPoolsSentences consumoPoolSentences;
    /**
     * True only when the system parameter Habilitar/NuevoFlujoCAC is exactly the string "1"; an
     * absent or different value gives false. It must stay declared above isBDCIntermedio, because
     * that field's initializer reads it.
     */
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * Initialized by calling isBDCIntermedio(), which reads nuevoFlujoCac. Field initializers run
     * in declaration order, so if this line were moved above nuevoFlujoCac, the method would see
     * that final field's default value, false. Together with nuevoFlujoCac it selects the
     * two-table layout and the OrigenCAC filter.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

    public enum OrigenDatos {

        BDC_Grupo(0),
        BDC_Origen(1),
        Todos(2);

        private int value;

        public int getValue() {
            return this.value;
        }

        private OrigenDatos(int value) {
            this.value = value;
        }

        public static OrigenDatos getOrigenDatos(int origenDatos) {
            switch (origenDatos) {
                case 0:
                    return BDC_Grupo;
                case 1:
                    return BDC_Origen;
                default:
                    return Todos;
            }

        }

    }

    /**
     * Visibility flags and captions for every table and export come from this object. Its third
     * argument is true only when the Perspectiva parameter equals 4. Because it is created once
     * per page, every builder sees the same set of visible columns.
     */
    ControlIndicadoresObject ctrl = new ControlIndicadoresObject(getServerPoolName(), getDealerDatabase(), getParameterInteger("Perspectiva") == 4 ? true : false);

    // Índices de columna para el cálculo de totales
    int colC;
    /**
     * Like colC, each index is reset to 3 (after No, Operador and Prospectos) by getDataTable. It
     * is then increased once for every visible column placed before its own, so it ends at that
     * indicator's count column, and index + 1 is its percentage column.
     */
    int colNC;
    int colD;
    int colA;
    int colAci;
    int colAco;
    int colAcc;
    /**
     * colTA is increased by every optional column, so it ends at the position of the TiempoActivo
     * column, which is always added last.
     */
    int colTA;

    /**
     * The stylesheets are linked first. consumoPoolSentences is assigned after the field
     * initializers have set dealerDatabase and brandDatabase, so it receives the resolved names.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        addLink(getStyle("carditem.css"));
        addLink(getStyle("tableview.css"));

        consumoPoolSentences = new ConsumoPoolsSentences(this.dealerDatabase, this.brandDatabase);
    }

    /**
     * Compares the name with each constant's getName() in turn and returns the first match. A name
     * that matches none of the listed constants falls through to Ejecutivos. Matching uses
     * String.equals, so it is exact and case-sensitive, and a null argument throws
     * NullPointerException at the first comparison.
     */
    public ConsumoPoolsCommonComponent.IndicadorConsumoPool getIndicadorConsumoPool(String nombreIndicadorConsumoPool) {
        if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.Prospectos.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.Prospectos;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.PorIntentar.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.PorIntentar;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.PrimerIntento.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.PrimerIntento;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.EnProceso.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.EnProceso;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.Contactados.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.Contactados;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.NoContactados.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.NoContactados;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.Asignados.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.Asignados;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosCita.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosCita;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosCotizacion.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosCotizacion;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosSC.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosSC;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.Descartados.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.Descartados;
        } else if (nombreIndicadorConsumoPool.equals(ConsumoPoolsCommonComponent.IndicadorConsumoPool.SinPosibilidad.getName())) {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.SinPosibilidad;
        } else {
            return ConsumoPoolsCommonComponent.IndicadorConsumoPool.Ejecutivos;
        }
    }

  /**
   * Adds a framed horizontal-bar chart of attempt counts to columns. The query comes from
   * getSentenceIntentos with the pool, indicator and executive, plus whether TotalOperadores is
   * present. The chart fills a 360px row, and the query's results table sits in a second row below
   * it. Element ids are id plus Frame and Chart, so two calls with the same id produce duplicate
   * ids.
   */
  protected void addHorizontalBarChart(String id, String indicadorConsumoPool, Layout columns, ConnectionManager cnn, String idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool indicadorIntentos, String idEjecutivo) {
    Frame frame = new Frame(id + "Frame", indicadorConsumoPool);
    Chart chart = new Chart(id + "Chart", indicadorConsumoPool, "600px", "360px");
    ChartOptions chartOptions = new ChartOptions();
    chartOptions.setLegendParameters(false);
    chartOptions.setYAxesOption(false);
    ChartPieData data = new ChartPieData(id, indicadorConsumoPool);
    // The process hook is an anonymous ChartDailyEvolutionProcessData whose processCellData body
    // is empty, so this class adds no handling per cell.
    data.setProcess(new ChartDailyEvolutionProcessData() {
      @Override
      public void processCellData(HTMLTd cell) {
      }
    });
    // Data must be loaded before createChart reads data.getData(). The same ChartPieData later
    // supplies the results table shown under the chart.
    data.addData(cnn, consumoPoolSentences.getSentenceIntentos(idPool, indicadorIntentos, idEjecutivo, isValidParameter("TotalOperadores")));
    chart.createChart(CommonConstants.ChartStyle.HorizontalBar, data.getData(), chartOptions);
    Layout subColumns = new Layout();
    subColumns.addRow("360px");
    subColumns.addCol();
    subColumns.add(chart);
    subColumns.addRow();
    subColumns.addCol();
    subColumns.add(data.getResultsTable());
    frame.add(subColumns);
    columns.add(frame);
  }

    /**
     * Same layout as addHorizontalBarChart, but it draws a doughnut from getSentenceDescartados
     * with the pool, executive and TotalOperadores flag. The chart is 300px high inside a 320px
     * row, and only the legend is switched off.
     */
    protected void addPieChart(String id, String indicadorConsumoPool, Layout columns, ConnectionManager cnn, String idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool indicadorDescartados, String idEjecutivo) {
        Frame frame = new Frame(id + "Frame", indicadorConsumoPool);
        Chart chart = new Chart(id + "Chart", indicadorConsumoPool, "600px", "300px");
        ChartOptions chartOptions = new ChartOptions();
        chartOptions.setLegendParameters(false);
        ChartPieData data = new ChartPieData(id, indicadorConsumoPool);
        data.setProcess(new ChartDailyEvolutionProcessData() {
            @Override
            public void processCellData(HTMLTd cell) {
            }
        });
        data.addData(cnn, consumoPoolSentences.getSentenceDescartados(idPool, idEjecutivo, isValidParameter("TotalOperadores")));
        chart.createChart(CommonConstants.ChartStyle.Doughnut, data.getData(), chartOptions);
        Layout subColumns = new Layout();
        subColumns.addRow("320px");
        subColumns.addCol();
        subColumns.add(chart);
        subColumns.addRow();
        subColumns.addCol();
        subColumns.add(data.getResultsTable());
        frame.add(subColumns);
        columns.add(frame);
    }

	/**
	 * Copies each listed request parameter that passes isValidParameter into the page's parameters
	 * through addParameter. This carries pool, executive, indicator, date-range, work-group and
	 * navigation values forward. Absent parameters are skipped, except URLconsumoPools, which
	 * falls back to the prospect-detail page path.
	 */
	protected void addParametersPools(){
		if (isValidParameter("idPool")) {
			addParameter("idPool", getParameter("idPool"));
		}
		if (isValidParameter("IdEjecutivo")) {
			addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		}
                if (isValidParameter("NombrePool")) {
			addParameter("NombrePool", getParameter("NombrePool"));
		}
		if (isValidParameter("NombreIndicadorPool")) {
			addParameter("NombreIndicadorPool", getParameter("NombreIndicadorPool"));
		}
                if (isValidParameter("TotalOperadores")) {
			addParameter("TotalOperadores", getParameter("TotalOperadores"));
                } 
		if (isValidParameter("NombreIndicador")) {
			addParameter("NombreIndicador", getParameter("NombreIndicador"));
		}
		if (isValidParameter("FechaBusqueda")) {
			addParameter("FechaBusqueda", getParameter("FechaBusqueda"));
		}
		if (isValidParameter("TipoDePeriodo")) {
			addParameter("TipoDePeriodo", getParameter("TipoDePeriodo"));
		}
                if (isValidParameter("FechaDelDay")) {
			addParameter("FechaDelDay", getParameter("FechaDelDay"));
		}
		if (isValidParameter("FechaDelMonth")) {
			addParameter("FechaDelMonth", getParameter("FechaDelMonth"));
		}
		if (isValidParameter("FechaDelYear")) {
			addParameter("FechaDelYear", getParameter("FechaDelYear"));
		}
                
                if (isValidParameter("FechaAlDay")) {
			addParameter("FechaAlDay", getParameter("FechaAlDay"));
		}
		if (isValidParameter("FechaAlMonth")) {
			addParameter("FechaAlMonth", getParameter("FechaAlMonth"));
		}
		if (isValidParameter("FechaAlYear")) {
			addParameter("FechaAlYear", getParameter("FechaAlYear"));
		}
                
		
		if(isValidParameter("IdGrupoTrabajo")){
			addParameter("IdGrupoTrabajo", getParameter("IdGrupoTrabajo"));
		}
		if(isValidParameter("back") ){
			addParameter("back", getParameter("back"));
		}
		if(isValidParameter("URLconsumoPools")){
			addParameter("URLconsumoPools", getParameter("URLconsumoPools"));
		} else {
			addParameter("URLconsumoPools", "analisis/diario/bdc/consumo/pools/detalle/prospectos.html");
		}
		if(isValidParameter("MostrarDetallesEjecutivo")){
			addParameter("MostrarDetallesEjecutivo", getParameter("MostrarDetallesEjecutivo"));
		}
	}

	/**
	 * Builds the sort icon placed in a column header. Clicking it submits to the executives sorter
	 * page with NombreIndicadorPool set to ordenar. That value later reaches getColumnaOrden,
	 * which picks the ORDER BY column, and the highlight checks in the row loop. The current
	 * IdGrupoTrabajo travels with it, so the sorted request carries the same work-group filter.
	 */
	private HTMLElement getImgSorter(String ordenar,String idPool){
		HTMLImg imgSorter = new HTMLImg(null, null, "src='" + getSystemImage("sort_desc.png") + "' ", "height: 20px;  width: 20px; cursor:pointer;");
            imgSorter.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/ejecutivossorter.html"));
            imgSorter.addParameter("NombreIndicadorPool", ordenar);
            imgSorter.addParameter("idPool", idPool);
            imgSorter.addParameter("IdGrupoTrabajo", getParameter("IdGrupoTrabajo"));            
		return imgSorter;
	}

	public HTMLElement getDetallePorOperador(String headerText,String url0){
            addParametersPools();

            HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");
            table.addRow();
            table.addCol();

            if (nuevoFlujoCac && isBDCIntermedio) {

                Title header = new Title("ScoreCardHeader", "scorecardheader", headerText + " " + getParametroDeSistema("MonitorBDC", "DistribuidorOrigen"));
                table.add(header);
                table.addRow();
                table.addCol();
                // Each getDataTable call resets the col* fields and reruns the whole data rebuild,
                // so the two tables are built one after the other, each with its own origin
                // filter.
                table.add(getDataTable(OrigenDatos.BDC_Origen));

                //Permyte reutilizar
                header = new Title("ScoreCardHeader", "scorecardheader", headerText + " " + getParametroDeSistema("MonitorBDC", "DistribuidorBDCIntermedio"));
                table.add(header);
                table.addRow();
                table.addCol();
                table.add(getDataTable(OrigenDatos.BDC_Grupo));

            } else {
                Title header = new Title("ScoreCardHeader", "scorecardheader", headerText);
                if (url0 != null) {
                    header.addAction(getSystemImage("actions/excel.png"), "Permite exportar las tablas de datos a Excel", "window.application.navigateTo(window, this, \"" + url0 + "\", top.TargetTypeBlank, false, null, null, null)");
                }
                table.add(header);
                table.addRow();
                table.addCol();
                table.add(getDataTable(OrigenDatos.Todos));

            }

            return table;
	}

    /**
     * Defines the columns in a fixed order, records in the col* fields where each indicator lands,
     * then fills rows through getConsumoPoolsLoadData. For example, with the waiting-time,
     * Contactados and percentage columns visible, the waiting-time column moves every index to 4.
     * Contactados then sits at colC = 4, its percentage at 5, and colNC and later indexes become
     * 6. Adding a column here needs matching changes in the increments, the row loop and both
     * export methods.
     */
    protected TableView getDataTable(OrigenDatos origenDatos) {
        //Ajuste de columnas
        colTA = 3;
        // The indexes are shared instance fields, so they must be reset on every call. Otherwise a
        // second table on the same page would start from the first table's final positions.
        colAcc = 3;
        colAco = 3;
        colAci = 3;
        colA = 3;
        colD = 3;
        colNC = 3;
        colC = 3;

        // When TotalOperadores is present, the pool id is empty. That removes the IdPool filter
        // from the aggregation and sends an empty pool to the sort icons.
        String idPool = (isValidParameter("TotalOperadores") ? "" : getParameter("idPool"));

        TableView table = new TableView("detallespPorOperador");

        table.addColumn("No", "No", 2, CommonConstants.AlignType.Left);
        table.addColumn("Operador", "Operador", 8, CommonConstants.AlignType.Left);
        // The header string carries the sort icon's markup after a literal td tag, following the
        // caption text.
        table.addColumn("Prospectos", "Prospectos <td>" + getImgSorter("Prospectos", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);

        // The column id is TiempoAtencion, but its cells hold the per-executive waiting-time
        // average written by setCellTiempoEspera. Every index after it moves one place to the
        // right.
        if (ctrl.isTiempoEsperaVisible()) {
            table.addColumn("TiempoAtencion", ctrl.getTiempoAtencionToolTip(), 5, CommonConstants.AlignType.Right);
            colC++;
            colNC++;
            colD++;
            colA++;
            colAci++;
            colAco++;
            colAcc++;
            colTA++;
        }

        // A percentage column exists only when its count column does, and each of the two shifts
        // all the indexes that come later.
        if (ctrl.isContactadosVisible()) {

            table.addColumn("Contactados", ctrl.getContactados() + "<td>" + getImgSorter("Contactados", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);
            colNC++;
            colD++;
            colA++;
            colAci++;
            colAco++;
            colAcc++;
            colTA++;

            if (ctrl.isPorContactadosVisible()) {
                table.addColumn("PorcentajeContactados", ctrl.getPorContactados(), 5, CommonConstants.AlignType.Right);
                colNC++;
                colD++;
                colA++;
                colAci++;
                colAco++;
                colAcc++;
                colTA++;
            }
        }
        if (ctrl.isNoContactadosVisible()) {

            table.addColumn("NoContactados", ctrl.getNoContactados() + "<td>" + getImgSorter("NoContactados", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);
            colD++;
            colA++;
            colAci++;
            colAco++;
            colAcc++;
            colTA++;

            if (ctrl.isPorNoContactadosVisible()) {
                table.addColumn("PorcentajeNoContactados", ctrl.getPorNoContactados(), 5, CommonConstants.AlignType.Right);
                colD++;
                colA++;
                colAci++;
                colAco++;
                colAcc++;
                colTA++;
            }

        }
        if (ctrl.isDescartadosVisible()) {
            table.addColumn("Descartados", ctrl.getDescartados() + "<td>" + getImgSorter("Descartados", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);
            colA++;
            colAci++;
            colAco++;
            colAcc++;
            colTA++;
            if (ctrl.isPorDescartadosVisible()) {
                table.addColumn("PorcentajeDescartados", ctrl.getPorDescartados(), 5, CommonConstants.AlignType.Right);
                colA++;
                colAci++;
                colAco++;
                colAcc++;
                colTA++;
            }

        }
        if (ctrl.isAsignadosVisible()) {
            table.addColumn("Asignados", ctrl.getAsignados() + "<td>" + getImgSorter("Asignados", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);
            colAci++;
            colAco++;
            colAcc++;
            colTA++;
            if (ctrl.isPorAsignadosVisible()) {
                table.addColumn("PorcentajeAsignados", ctrl.getPorAsignados(), 5, CommonConstants.AlignType.Right);
                colAci++;
                colAco++;
                colAcc++;
                colTA++;
            }
        }
        // For the three assigned subcategories, the percentage column is always added. Each
        // subcategory therefore adds two columns to every later index, and the row loop and totals
        // rely on that.
        if (ctrl.isPoolAsignadosCitaVisible()) {
            table.addColumn("AsignadosCita", ctrl.getPoolAsignadosCita() + "<td>" + getImgSorter("AsignadosConCita", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);
            colAco++;
            colAcc++;
            colTA++;
            table.addColumn("PorcentajeAsignadosCita", "% " + ctrl.getPoolAsignadosCita(), 5, CommonConstants.AlignType.Right);
            colAco++;
            colAcc++;
            colTA++;
        }
        if (ctrl.isPoolAsignadosCotizacionVisible()) {
            table.addColumn("AsignadosCotizacion", ctrl.getPoolAsignadosCotizacion() + "<td>" + getImgSorter("AsignadosConCotizacion", idPool).getContent() + "</td>", 5, CommonConstants.AlignType.Right);
            colAcc++;
            colTA++;
            table.addColumn("PorcentajeAsignadosCotizacion", "% " + ctrl.getPoolAsignadosCotizacion(), 5, CommonConstants.AlignType.Right);
            colAcc++;
            colTA++;
        }
        if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
            table.addColumn("AsignadosSC", ctrl.getPoolAsigSinCitaSinCot() + "<td>" + getImgSorter("AsignadosSC", idPool).getContent() + "</td>", 6, CommonConstants.AlignType.Right);
            colTA++;
            table.addColumn("PorcentajeAsignadosSC", "% " + ctrl.getPoolAsigSinCitaSinCot(), 6, CommonConstants.AlignType.Right);
            colTA++;
        }
        if (ctrl.isTiempoActivoVisible()) {

            table.addColumn("TiempoActivo", ctrl.getTiempoActivo() + "<td>" + getImgSorter("SegundosActivo", idPool).getContent() + "</td>", 8, CommonConstants.AlignType.Right);
        }

        // The row loop writes cells with sequential setValue calls, so rows are added only after
        // every column above has been defined in this order.
        getConsumoPoolsLoadData(table, origenDatos);
        return table;
    }

    /**
     * Doubles backslashes and single quotes before a value is placed inside a quoted SQL literal.
     * For example, it's becomes it''s, and a\b becomes a\\b. A null input is returned as null.
     */
    private String escapeSqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Allow-list for the ORDER BY column. Only the listed names pass through unchanged; null or
     * any other text, including Prospectos itself, yields Prospectos. The sort icons send
     * AsignadosConCita and AsignadosConCotizacion, which are on the list, so those sort by their
     * stored columns.
     */
    private String getColumnaOrden(String ordenar) {
        if (ordenar == null) {
            return "Prospectos";
        }
        switch (ordenar) {
            case "IdEjecutivo":
            case "IdPool":
            case "GrupoTrabajo":
            case "TiempoPrimerIntento":
            case "TiempoCumplimiento":
            case "Contactados":
            case "NoContactados":
            case "Descartados":
            case "Asignados":
            case "AsignadosConCita":
            case "AsignadosConCotizacion":
            case "AsignadosSC":
            case "InicioPrimerIntento":
            case "FinUltimoIntento":
            case "SegundosActivo":
            case "EjecutivoActivo":
                return ordenar;
            default:
                return "Prospectos";
        }
    }

    /**
     * Builds an INSERT ... SELECT that writes one row per executive into ConsumoPoolsEjecutivos,
     * tagged with the session IdUsuario so each user's rows can be deleted and read back
     * separately. Prospects are counted distinct, and the two time averages default to 0 through
     * ifnull. The six outcome counts come from the database function
     * getCalcularIndicadorConsumoPoolsPorEjecutivo, called with the pool and an indicator code.
     * Only executives of the distributor named by MonitorBDC/IdDistribuidorBDC are joined.
     */
    private String getSentenceDatosConsumoPoolPorEjecutivo(String idPool, String grupoTrabajo, OrigenDatos origenDatos) {
        idPool = escapeSqlText(idPool);
        grupoTrabajo = escapeSqlText(grupoTrabajo);
        String sent = "INSERT INTO " + getDealerDatabase() + ".ConsumoPoolsEjecutivos(IdUsuario, IdEjecutivo, IdPool, GrupoTrabajo, Prospectos, TiempoPrimerIntento, TiempoCumplimiento, Contactados, NoContactados, Descartados, Asignados, AsignadosConCita, AsignadosConCotizacion, EjecutivoActivo) ";
        sent += " SELECT ";
        sent += "    '" + getSessionValue("IdUsuario") + "', ";
        sent += "    a.IdEjecutivo, ";
        sent += "    a.IdPool AS IdPool, ";
        sent += "    b.IdGrupo AS GrupoTrabajo, ";
        sent += "\t\tCOUNT(DISTINCT a.IdProspecto) AS Prospectos, ";
        sent += "\t\tifnull(AVG(a.TiempoPrimerIntentoMinutos),0) AS TiempoPrimerIntento, ";
        sent += "\t\tifnull(AVG(a.TiempoCumplimientoMinutos),0) AS TiempoCumplimiento, ";
        sent += "\t\t" + getDealerDatabase() + ".getCalcularIndicadorConsumoPoolsPorEjecutivo('" + idPool + "', 'Contactados',a.IdEjecutivo) AS Contactados, ";
        sent += "    " + getDealerDatabase() + ".getCalcularIndicadorConsumoPoolsPorEjecutivo('" + idPool + "', 'NoContactados',a.IdEjecutivo) AS NoContactados, ";
        sent += "\t\t" + getDealerDatabase() + ".getCalcularIndicadorConsumoPoolsPorEjecutivo('" + idPool + "', 'Descartados',a.IdEjecutivo) AS Descartados, ";
        sent += "\t\t" + getDealerDatabase() + ".getCalcularIndicadorConsumoPoolsPorEjecutivo('" + idPool + "', 'Asignados',a.IdEjecutivo) AS Asignados, ";
        sent += "\t\t" + getDealerDatabase() + ".getCalcularIndicadorConsumoPoolsPorEjecutivo('" + idPool + "', 'AsgCita',a.IdEjecutivo) AS AsignadosConCita, ";
        sent += "\t\t" + getDealerDatabase() + ".getCalcularIndicadorConsumoPoolsPorEjecutivo('" + idPool + "', 'AsgCotizacion',a.IdEjecutivo) AS AsignadosConCotizacion, ";
        sent += "\t\tb.Activo AS EjecutivoActivo ";
        sent += "FROM ";
        sent += "\t\t" + getDealerDatabase() + ".analisisdiariobdcconsumopoolsprospectos a, " + getDealerDatabase() + ".ejecutivos b ";
        sent += "WHERE ";
        sent += "a.IdEjecutivo = b.IdEjecutivo AND ";
        sent += "b.IdDistribuidor = '" + getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC") + "' ";

        if (nuevoFlujoCac && isBDCIntermedio && origenDatos != OrigenDatos.Todos) {
            sent += " And a.OrigenCAC = '" + origenDatos.value + "' ";
        }

        // An empty work group or an empty pool skips its filter. With the empty pool of
        // TotalOperadores mode, every pool is aggregated, while the indicator function receives
        // the empty pool id.
        if (!"".equals(grupoTrabajo)) {
            sent += " AND b.IdGrupo = '" + grupoTrabajo + "' ";
        }
        if (!"".equals(idPool)) {
            sent += " AND a.IdPool = '" + idPool + "' ";
        }
        // GROUP BY IdEjecutivo yields one inserted row per executive, and the later UPDATE joins
        // on that key.
        sent += " GROUP BY IdEjecutivo ";

        return sent;
    }

    /**
     * Aggregates attempt rows into ConsumoPoolsEjecutivosTemporal, per executive: the earliest
     * start, the latest finish and the summed duration of every attempt in seconds. For example,
     * attempts of 120 and 45 seconds give 165. The INSERT column list maps by position, so the
     * alias Segundos fills SegundosActivo. It reads every row of
     * AnalisisDiarioBDCconsumoPoolsEjecutivos, with no user or pool filter.
     */
    private String getSentenceDatosConsumoPoolPorEjecutivoTiempos() {
        String sent = "INSERT INTO " + getDealerDatabase() + ".ConsumoPoolsEjecutivosTemporal(IdEjecutivo, InicioPrimerIntento, FinUltimoIntento, SegundosActivo) ";
        sent += " SELECT ";
        sent += "    IdEjecutivo, ";
        sent += "    Min(InicioIntento) As InicioPrimerIntento, ";
        sent += "    Max(FinIntento) As FinUltimoIntento, ";
        sent += "\t\tSum(TIMESTAMPDIFF(SECOND, InicioIntento,FinIntento)) as Segundos ";
        sent += "FROM ";
        sent += "\t\t" + getDealerDatabase() + ".AnalisisDiarioBDCconsumoPoolsEjecutivos ";
        sent += " GROUP BY IdEjecutivo; ";

        return sent;
    }

    /**
     * Multi-table UPDATE that copies the three timing columns onto every ConsumoPoolsEjecutivos
     * row whose IdEjecutivo has a row in the temporary table. Rows without such a match keep their
     * inserted values.
     */
    private String getSentenceActualizaDatosConsumoPoolPorEjecutivo() {
        String sent = "";
        sent += "Update ";
        sent += "\t\t" + getDealerDatabase() + ".ConsumoPoolsEjecutivos a, ";
        sent += "\t\t" + getDealerDatabase() + ".ConsumoPoolsEjecutivosTemporal b ";
        sent += " Set ";
        sent += "    a.InicioPrimerIntento = b.InicioPrimerIntento, ";
        sent += "    a.FinUltimoIntento = b.FinUltimoIntento, ";
        sent += "    a.SegundosActivo = b.SegundosActivo ";
        sent += " Where ";
        sent += "    a.IdEjecutivo = b.IdEjecutivo; ";
        return sent;
    }
    /**
     * Reads back the current user's rows. AsignadosSC is derived as Asignados minus the two
     * subcategories, e.g. 10 - 3 - 2 = 5. Sorting by GrupoTrabajo first lets the load loops open
     * one header per work group; the second key, from getColumnaOrden, sorts executives inside a
     * group in descending order. The dates come back as formatted text.
     */
    private String getDetallesEjecutivosConsumoPools(String ordenar) {
        String sent = "";
        sent += "SELECT ";
        sent += "    IdUsuario, ";
        sent += "    IdEjecutivo, ";
        sent += "    IdPool, ";
        sent += "    GrupoTrabajo, ";
        sent += "    Prospectos, ";
        sent += "    TiempoPrimerIntento, ";
        sent += "    TiempoCumplimiento, ";
        sent += "    Contactados, ";
        sent += "    NoContactados, ";
        sent += "    Descartados, ";
        sent += "    Asignados, ";
        sent += "    AsignadosConCita, ";
        sent += "    AsignadosConCotizacion, ";
        sent += "    (Asignados - AsignadosConCita - AsignadosConCotizacion) AsignadosSC, ";
        sent += "    Date_Format(InicioPrimerIntento, '%Y-%m-%d %H:%i:%s') As InicioPrimerIntento, ";
        sent += "    Date_Format(FinUltimoIntento, '%Y-%m-%d %H:%i:%s') As FinUltimoIntento, ";
        sent += "    SegundosActivo, ";
        sent += "    EjecutivoActivo ";
        sent += "FROM ";
        sent += "    " + getDealerDatabase() + ".ConsumoPoolsEjecutivos ";
        sent += "WHERE ";
        sent += "    IdUsuario = '" + getSessionValue("IdUsuario") + "' ";
        sent += "ORDER BY GrupoTrabajo, " + getColumnaOrden(ordenar) + " DESC; ";

        return sent;

    }

    /**
     * Rebuilds the per-user snapshot in a fixed order: clear this user's rows, insert fresh
     * aggregates, empty the whole temporary table, fill it with timing totals, then copy those
     * totals across. The UPDATE must run last because it needs both tables filled. The two deletes
     * keep a rerun from adding duplicate rows.
     */
    private void getGenerarDatos(ConnectionManager cnn, String idPool, OrigenDatos origenDatos) {
        cnn.execute("DELETE FROM  " + getDealerDatabase() + ".ConsumoPoolsEjecutivos WHERE IdUsuario = '" + getSessionValue("IdUsuario") + "';");
        cnn.execute(getSentenceDatosConsumoPoolPorEjecutivo(idPool, getParameter("IdGrupoTrabajo"), origenDatos));

        cnn.execute("DELETE FROM " + getDealerDatabase() + ".ConsumoPoolsEjecutivosTemporal;");
        cnn.execute(getSentenceDatosConsumoPoolPorEjecutivoTiempos());
        cnn.execute(getSentenceActualizaDatosConsumoPoolPorEjecutivo());
    }

    /**
     * Fills the screen table. It rebuilds the data, then walks the sorted rows, opening a group
     * whenever GrupoTrabajo changes, adding one row per executive with counts, percentages and
     * drill-down cells, and finishing with a totals row. It reads the col* indexes set by
     * getDataTable. Failures in the query phase are logged under the .ConnectionManager name and
     * the connection is still closed; earlier failures are logged under the base name.
     */
    public void getConsumoPoolsLoadData(TableView table, OrigenDatos origenDatos) {
        String idPool = (isValidParameter("TotalOperadores") ? "" : getParameter("idPool"));

        try {
            ConnectionManager cnn = getConnectionManager(getServerPoolName());
            getGenerarDatos(cnn, idPool, origenDatos);

            try {
                if (cnn.executeQuery(getDetallesEjecutivosConsumoPools(getParameter("NombreIndicadorPool")))) {
                    String grpAnt = "";

                    int cont = 0;
                    double totalTiempo1erIntento = 0;
                    int totalTiempoActivo = 0;
                    while (cnn.next()) {
                        // Validar cambio de grupo de trabajo.
                        if (!grpAnt.equals(cnn.getString("GrupoTrabajo"))) {
                            // The group name comes from an extra query through
                            // getNombreGrupoTrabajo each time the group changes. grpAnt starts as
                            // an empty string, so the first row opens a header unless its group
                            // text is empty.
                            table.addGroup("GRUPO DE TRABAJO - " + getNombreGrupoTrabajo(cnn.getString("GrupoTrabajo")));
                            grpAnt = cnn.getString("GrupoTrabajo");
                        }

                        // Definir variables.
                        double prospectos = cnn.getDouble("Prospectos");
                        // Counts are read as doubles so the ratios below use floating-point
                        // division.
                        double contactados = cnn.getDouble("Contactados");
                        double noContactados = cnn.getDouble("NoContactados");
                        double descartados = cnn.getDouble("Descartados");
                        double asignados = cnn.getDouble("Asignados");
                        double asignadosCita = cnn.getDouble("AsignadosConCita");
                        double asignadosCotizacion = cnn.getDouble("AsignadosConCotizacion");
                        double asignadosSC = cnn.getDouble("AsignadosSC");
                        int segundosActivo = cnn.getInt("SegundosActivo");

                        // Construir fila.
                        table.addRow();
                        // Número.
                        cont++;
                        // cont numbers executives across all groups. It is also the divisor for
                        // the average waiting time in the totals row.
                        table.setValue(String.valueOf(cont));
                        // Operador.
                        HTMLTd cell = table.setValue(getNombreEjecutivo(cnn.getString("IdEjecutivo")));
                        // Valida si el ejecutivo esta activo o ha sido eliminado (baja).
                        if (cnn.getInt("EjecutivoActivo") == 0) {
                            // An executive whose EjecutivoActivo is 0 is shown with a red name but
                            // still gets a full row and counts toward the totals.
                            cell.addStyle("Color", "Red");
                        }

                        //Indicar el presente orden de encabezado
                        cell = table.setValue(getDecimalFormat(prospectos));
                        // Highlights the Prospectos cell when Prospectos is the current sort
                        // indicator; setCell does the same for the other indicators.
                        if (getParameter("NombreIndicadorPool").equals("Prospectos")) {
                            cell.addStyle("background-color", "#abc8d9");
                        }
                        // Tiempo de espera
                        if (ctrl.isTiempoEsperaVisible()) {
                            // isIntentadosVisible chooses which average is shown and summed:
                            // first-attempt minutes or fulfillment minutes. The export makes the
                            // same choice, so both show the same measure.
                            if (ctrl.isIntentadosVisible()) {
                                setCellTiempoEspera(table, getMinutesToElapsedTime(cnn.getDouble("TiempoPrimerIntento")), idPool, cnn.getString("IdEjecutivo"));
                                totalTiempo1erIntento += cnn.getDouble("TiempoPrimerIntento");
                            } else {
                                setCellTiempoEspera(table, getMinutesToElapsedTime(cnn.getDouble("TiempoCumplimiento")), idPool, cnn.getString("IdEjecutivo"));
                                totalTiempo1erIntento += cnn.getDouble("TiempoCumplimiento");
                            }

                        }

                        if (ctrl.isContactadosVisible()) {
                            setCell(table, getDecimalFormat(contactados), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.Contactados, cnn.getString("IdEjecutivo"), origenDatos);
                            if (ctrl.isPorContactadosVisible()) {
                                // Each percentage is a ratio passed with 2 to getPercentFormat;
                                // for example, 15 contactados of 20 prospectos passes 0.75.
                                // Descartados and Asignados are divided by contactados, and the
                                // three assigned subcategories by asignados, which matches the
                                // totals row.
                                table.setValue(getPercentFormat(contactados / prospectos, 2));
                            }

                        }

                        if (ctrl.isNoContactadosVisible()) {
                            setCell(table, getDecimalFormat(noContactados), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.NoContactados, cnn.getString("IdEjecutivo"), origenDatos);
                            if (ctrl.isPorNoContactadosVisible()) {
                                table.setValue(getPercentFormat(noContactados / prospectos, 2));
                            }
                        }

                        if (ctrl.isDescartadosVisible()) {
                            setCell(table, getDecimalFormat(descartados), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.Descartados, cnn.getString("IdEjecutivo"), origenDatos);
                            if (ctrl.isPorDescartadosVisible()) {
                                table.setValue(getPercentFormat(descartados / contactados, 2));
                            }
                        }

                        if (ctrl.isAsignadosVisible()) {
                            setCell(table, getDecimalFormat(asignados), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.Asignados, cnn.getString("IdEjecutivo"), origenDatos);
                            if (ctrl.isPorAsignadosVisible()) {
                                table.setValue(getPercentFormat(asignados / contactados, 2));
                            }
                        }

                        if (ctrl.isPoolAsignadosCitaVisible()) {
                            setCell(table, getDecimalFormat(asignadosCita), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosCita, cnn.getString("IdEjecutivo"), origenDatos);
                            table.setValue(getPercentFormat(asignadosCita / asignados, 2));
                        }

                        if (ctrl.isPoolAsignadosCotizacionVisible()) {
                            setCell(table, getDecimalFormat(asignadosCotizacion), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosCotizacion, cnn.getString("IdEjecutivo"), origenDatos);
                            table.setValue(getPercentFormat(asignadosCotizacion / asignados, 2));
                        }

                        if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
                            setCell(table, getDecimalFormat(asignadosSC), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.AsignadosSC, cnn.getString("IdEjecutivo"), origenDatos);
                            table.setValue(getPercentFormat(asignadosSC / asignados, 2));
                        }

                        if (ctrl.isTiempoActivoVisible()) {
                            // Active time is whole seconds formatted by getFormatoTiempo; for
                            // example, 3725 becomes "1 h 2 m 5 s".
                            setCell(table, getFormatoTiempo(segundosActivo), idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.SegundosActivo, cnn.getString("IdEjecutivo"), origenDatos);
                            totalTiempoActivo += segundosActivo;
                        }
                    }

                    //Totales
                    double totalProspectos = table.getTotal(2);
                    // Column totals come from TableView.getTotal at the recorded index, and column
                    // 2 always holds Prospectos. When Contactados is hidden, colC points at some
                    // other column, so its total is replaced by the prospect total. The
                    // Descartados and Asignados rates are then taken against prospects.
                    double totalContactados = table.getTotal(colC);
                    if (!ctrl.isContactadosVisible())   //Sin columna de Contactados se toma el total de prospectos
                    {
                        totalContactados = totalProspectos;
                    }

                    double totalNoContactados = table.getTotal(colNC);
                    double totalDescartados = table.getTotal(colD);
                    double totalAsignados = table.getTotal(colA);
                    double totalAsignadosCitas = table.getTotal(colAci);
                    double totalAsignadosCotizaciones = table.getTotal(colAco);
                    double totalAsignadosCC = table.getTotal(colAcc);

                    // Only the labels, the average waiting time, the percentage cells and an empty
                    // TiempoActivo cell are written explicitly into the totals row.
                    table.addTotalRow();
                    table.setValue(0, "");
                    table.setValue(1, "Totales");

                    if (ctrl.isTiempoEsperaVisible()) {
                        // Column 3 is the waiting-time column whenever it is visible. The value is
                        // the plain mean of the per-executive averages; for example, 10 and 30
                        // minutes over two rows give 20.
                        table.setValue(3, getMinutesToElapsedTime(totalTiempo1erIntento / cont));
                    }
                    if (ctrl.isPorContactadosVisible()) {
                        // Each rate goes at its indicator index + 1, the column right after the
                        // count; for example, colC = 4 puts the contact rate in column 5.
                        table.setValue(colC + 1, getPercentFormat(totalContactados / totalProspectos, 2));
                    }
                    if (ctrl.isPorNoContactadosVisible()) {
                        table.setValue(colNC + 1, getPercentFormat(totalNoContactados / totalProspectos, 2));
                    }
                    if (ctrl.isPorDescartadosVisible()) {
                        table.setValue(colD + 1, getPercentFormat(totalDescartados / totalContactados, 2));
                    }
                    if (ctrl.isPorAsignadosVisible()) {
                        table.setValue(colA + 1, getPercentFormat(totalAsignados / totalContactados, 2));
                    }
                    if (ctrl.isPoolAsignadosCitaVisible()) {
                        table.setValue(colAci + 1, getPercentFormat(totalAsignadosCitas / totalAsignados, 2));
                    }
                    if (ctrl.isPoolAsignadosCotizacionVisible()) {
                        table.setValue(colAco + 1, getPercentFormat(totalAsignadosCotizaciones / totalAsignados, 2));
                    }

                    if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
                        table.setValue(colAcc + 1, getPercentFormat(totalAsignadosCC / totalAsignados, 2));
                    }

                    if (ctrl.isTiempoActivoVisible()) {
                        // The TiempoActivo total cell is set to empty text rather than to a summed
                        // duration.
                        table.setValue(colTA, "");  //Tiempo Activo
                    }

                    //Fin totales.
                }
            } catch (Exception ex) {
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", ex);
            }

            cnn.close();
        } catch (Exception ex) {
            registerError("AnalisisDiarioBDCProductivdad", ex);
        }
    }

    /**
     * Writes a count cell and, when drilling in applies, turns it into a link. Date indicators
     * never link. Descartados and SegundosActivo have their own target pages, and every other
     * indicator goes to the attempts page. In TotalOperadores mode the link opens a modal dialog
     * with TotalOperadores=1; otherwise it navigates with back=1. The link carries the pool,
     * indicator name, executive, target URL and numeric origin.
     */
    private void setCell(TableView table, String value, String idPool, ConsumoPoolsCommonComponent.IndicadorConsumoPool nombreIndicador, String idEjecutivo, OrigenDatos origenDatos) {

        boolean tipoFecha = false;
        switch (nombreIndicador) {
            case InicioPrimerIntento:
            case FinUltimoIntento:
                tipoFecha = true;
        }

        HTMLTd cell = table.setValue(value);
        // No link is made when the cell text is exactly "0" or empty, when
        // MostrarDetallesEjecutivo is present, or for a date indicator.
        if (!"0".equals(value) && !"".equals(value) && !isValidParameter("MostrarDetallesEjecutivo") && !tipoFecha) {

            String URL = "";
            switch (nombreIndicador) {
                default:
                    URL = "analisis/diario/bdc/consumo/pools/intentos.html";
                    break;
                case Descartados:
                    URL = "analisis/diario/bdc/consumo/pools/descartados.html";
                    break;
                case SegundosActivo:
                    URL = "analisis/diario/bdc/consumo/pools/detalle/prospectosllamada.html";
                    break;
            }
            if (isValidParameter("TotalOperadores")) {

                // The dialog title is "Detalles de " plus the indicator name, with NoContactados
                // shown as No Contactados.
                cell.openModalDialog("onclick", "Detalles de " + (("NoContactados".equals(nombreIndicador.getName()) ? "No Contactados" : nombreIndicador.getName())), getURL(URL));
                cell.addParameter("TotalOperadores", "1");
            } else {
                cell.navigateTo("onclick", getURL(URL));
                cell.addParameter("back", 1);
            }

            // The current sort indicator is highlighted in both branches, so a cell with no link
            // still shows the sort.
            if (getParameter("NombreIndicadorPool").equals(nombreIndicador.getName())) {
                cell.addStyle("background-color", "#abc8d9");
            }
            cell.addParameter("idPool", idPool);

            cell.addParameter("NombreIndicador", nombreIndicador.getName());
            cell.addParameter("IdEjecutivo", idEjecutivo);
            cell.addParameter("URLconsumoPools", URL);
            // Sends the numeric origin, for example 0 for BDC_Grupo, so the detail request carries
            // the same origin as this table.
            cell.addParameter("origenDatos", origenDatos.value);
            cell.addLink();
        } else
        {
            if (getParameter("NombreIndicadorPool").equals(nombreIndicador.getName())) {

                cell.addStyle("background-color", "#abc8d9");
            }
        }
    }

    /**
     * Waiting-time cell. Unlike setCell, it links whenever MostrarDetallesEjecutivo is absent,
     * even for a zero value, and always targets the prospect-detail page. As in setCell,
     * TotalOperadores chooses between a modal dialog and navigation with back=1.
     */
    private void setCellTiempoEspera(TableView table, String value, String idPool, String idEjecutivo) {
        HTMLTd cell = table.setValue(value);

        if (!isValidParameter("MostrarDetallesEjecutivo")) {

            if (isValidParameter("TotalOperadores")) {
                cell.openModalDialog("onclick", "Detalles de Prospectos", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectos.html"));

                cell.addParameter("TotalOperadores", "1");
            } else {
                cell.navigateTo("onclick", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectos.html"));
                cell.addParameter("back", 1);
            }
            cell.addParameter("idPool", idPool);
            cell.addParameter("IdEjecutivo", idEjecutivo);
            cell.addLink();
        }

    }

    

    /**
     * Returns the executive's full name, or an empty string when no record matches. Table and
     * export rows call it once each, so every row costs one lookup.
     */
    private String getNombreEjecutivo(String id) {
        String result = "";
        Ejecutivos Ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivo.search("IdEjecutivo = '" + id + "'");
        if (!Ejecutivo.isEmpty()) {
            result = Ejecutivo.getNombreCompleto();
        }
        return result;
    }

    /**
     * Returns the work group's Nombre value, or an empty string when no group matches. It supplies
     * the text of the group headers.
     */
    protected String getNombreGrupoTrabajo(String idGrupo) {
        String result = "";
        GruposDeTrabajo grupo = new GruposDeTrabajo(getDatasource(getServerPoolName()), getDealerDatabase());
        grupo.search("IdGrupo = '" + idGrupo + "'");
        if (!grupo.isEmpty()) {
            result = grupo.getValue("Nombre");
        }
        return result;
    }

    protected Grid getDataTableDetallesProspectos() {
        Grid table = initGrid("", appURL, CommonConstants.GridButtonsType.None, false);

        InputSelect Grupo = getInputSelect("IdGrupoTrabajoDetalles", "Grupo de Trabajo", (isValidParameter("IdGrupoTrabajo") ? getParameter("IdGrupoTrabajo") : ""), getServerPoolName(), "Select IdGrupo, Nombre From " + getDealerDatabase() + ".GruposDeTrabajo Where " + (isValidParameter("IdGrupoTrabajo") ? "IdGrupo = '" + escapeSqlText(getParameter("IdGrupoTrabajo")) + "' And " : "") + " Activo <> 0", "(TODOS)");
        Grupo.setRequired(false);
        Grupo.submit("onchange", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectosresults.html"), false);
        table.addToToolbar(Grupo, "180px");

        HTMLTable indicadores = new HTMLTable();
        indicadores.addStyle("text-align", "center");
        indicadores.addStyle("width", "100%");
        
        // A label row is added only when at least one of its labels is visible, so hidden
        // indicators leave no empty row. Every label starts at a zero value.
        if (ctrl.isTiempoEsperaVisible() || ctrl.isTiempoAtencionVisible()){
                indicadores.addRow();
                if (ctrl.isTiempoEsperaVisible()) {
                    indicadores.addCol().add(new HTMLLabel("TiempoEsperaLabel", null, null, null, null, ctrl.getTiempoEspera() + ": 0 m"));
                }
                if (ctrl.isTiempoAtencionVisible()) {
                    indicadores.addCol().add(new HTMLLabel("TiempoAtencionLabel", null, null, null, null, ctrl.getTiempoAtencion() + ": 0 m"));
                }
                
        }
        if (ctrl.isDetContactadoVisible() || ctrl.isAsignadoVisible() || ctrl.isDescartadoVisible()){
                indicadores.addRow();
                    if (ctrl.isDetContactadoVisible()) {
                        indicadores.addCol().add(new HTMLLabel("ContactadosLabel", null, null, null, null, "0 Contactados"));
                    }
                    if (ctrl.isAsignadoVisible()) {
                        indicadores.addCol().add(new HTMLLabel("AsignadosLabel", null, null, null, null, "0 Asignados"));
                    }
                    if (ctrl.isDescartadoVisible()) {
                        indicadores.addCol().add(new HTMLLabel("DescartadosLabel", null, null, null, null, "0 Descartados"));
                    }
        }

        if (ctrl.isPoolAsignadosCitaVisible() || ctrl.isPoolAsignadosCotizacionVisible() || ctrl.isPoolAsigSinCitaSinCotVisible()){
            indicadores.addRow();
                if (ctrl.isPoolAsignadosCitaVisible()) {
                    indicadores.addCol().add(new HTMLLabel("AsignadosCitaLabel", null, null, null, null, "0 Asig/Cita"));
                }
                if (ctrl.isPoolAsignadosCotizacionVisible()) {
                    indicadores.addCol().add(new HTMLLabel("AsignadosCotizacionLabel", null, null, null, null, "0 Asig/Cot"));
                }
                if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
                    indicadores.addCol().add(new HTMLLabel("AsignadosSinCitaSinCotizacionLabel", null, null, null, null, "0 Asig S/Cita S/Cot"));
                }
        }
        table.addToToolbar(indicadores, "600px");

        table.addColumn("No", "No", CommonConstants.AlignType.Left, 30);
        table.addColumn("IdProspecto", "Clave", CommonConstants.AlignType.Left, 150);
        table.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 220, (getURL("analisis/diario/bdc/detalle/prospecto.html")));
        table.addColumn("Operador", "Operador", CommonConstants.AlignType.Left, 220);

        if (ctrl.isFechaCaidaVisible()) {
            table.addColumn("FechaCaida", ctrl.getFechaCaida(), CommonConstants.AlignType.Center, 150);
        }
        if (ctrl.isTiempoEsperaVisible()) {
            table.addColumn("TiempoEspera", ctrl.getTiempoEspera(), CommonConstants.AlignType.Right, 120);
        }
        if (ctrl.isTiempoAtencionVisible()) {
            table.addColumn("TiempoAtencion", ctrl.getTiempoAtencion(), CommonConstants.AlignType.Right, 120);
        }
        if (ctrl.isIntentoVisible()) {
            table.addColumn("Intento", ctrl.getIntento(), CommonConstants.AlignType.Center, 100);
        }
        if (ctrl.isDetContactadoVisible()) {
            table.addColumn("Contactado", ctrl.getDetContactado(), CommonConstants.AlignType.Center, 100);
        }
        if (ctrl.isAsignadoVisible()) {
            table.addColumn("Asignado", ctrl.getAsignado(), CommonConstants.AlignType.Center, 100);
        }
        if (ctrl.isDescartadoVisible()) {
            table.addColumn("Descartado", ctrl.getDescartado(), CommonConstants.AlignType.Center, 100);
        }
        if (ctrl.isPoolAsignadosCitaVisible()) {
            table.addColumn("AsignadoCita", ctrl.getPoolAsignadosCita(), CommonConstants.AlignType.Center, 100);
        }
        if (ctrl.isPoolAsignadosCotizacionVisible()) {
            table.addColumn("AsignadoCot", ctrl.getPoolAsignadosCotizacion(), CommonConstants.AlignType.Center, 100);
        }
        if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
            table.addColumn("AsignadoSCSC", ctrl.getPoolAsigSinCitaSinCot(), CommonConstants.AlignType.Center, 100);
        }

        table.addSpace("100%");
        initGridNavigationDataTableDetalle(table);
        return table;
    }

    /**
     * Adds the paging toolbar. Four buttons submit to the results page with NavigateTo 1 (first),
     * 2 (previous), 3 (next) and 4 (last), which getCurrentPageDataTableDetalle turns into a page
     * number. The labels MainGridPage, MainGridPageCount and MainGridRecordCount start as "-", and
     * a hidden image with id table id plus FilterApplied is added to the toolbar.
     */
    protected void initGridNavigationDataTableDetalle(Grid table) {

        table.addSpace("100%");
        table.addToToolbar(new HTMLImg(table.getId() + "FilterApplied", "gridfilter", null, "display: none;"));

        Button button = table.addButton(getSystemImage("actions/first.png"), "Se desplaza a la primer página");
        button.addParameter("NavigateTo", "1");
        button.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectosresults.html"), false);

        button = table.addButton(getSystemImage("actions/previous.png"), "Se desplaza a la página anterior");
        button.addParameter("NavigateTo", "2");
        button.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectosresults.html"), false);

        HTMLTable pagesData = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        pagesData.addRow();
        pagesData.addCol(null, null, null, "width: 100%;");
        pagesData.addCol(null, "gridlabel", "nowrap='true'", null, null, "Página");
        pagesData.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
        pagesData.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
        pagesData.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addToToolbar(pagesData, "200px");

        button = table.addButton(getSystemImage("actions/next.png"), "Se desplaza a la página siguiente");
        button.addParameter("NavigateTo", "3");
        button.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectosresults.html"), false);

        button = table.addButton(getSystemImage("actions/last.png"), "Se desplaza a la última página");
        button.addParameter("NavigateTo", "4");
        button.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/detalle/prospectosresults.html"), false);

        pagesData = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        pagesData.addRow();
        pagesData.addCol(null, null, null, "width: 100%;");
        pagesData.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        pagesData.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addToToolbar(pagesData, "160px");
    }

    /**
     * Starts from MainGridCurrentPage, or 1 when it is absent, then applies NavigateTo. 2
     * subtracts one, 3 adds one, 4 jumps to MainGridTotalPages, and any other value, including 1,
     * resets to 1. A result at or below zero becomes 1; for example, page 1 with previous gives 0
     * and then 1. Only the lower bound is enforced here, so page 5 with next gives 6.
     */
    protected double getCurrentPageDataTableDetalle() {
        double result = (isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage") : 1);
        if (isValidParameter("NavigateTo")) {
            switch (getParameterInteger("NavigateTo")) {
                case 2:
                    result--;
                    break;
                case 3:
                    result++;
                    break;
                case 4:
                    result = getParameterDouble("MainGridTotalPages");
                    break;
                default:
                    result = 1;
                    break;
            }
        }

        if (result <= 0) {
            result = 1;
        }

        return result;
    }

    /**
     * Listing form: delegates with exportar false, so a non-total call gets the LIMIT clause.
     */
    protected String getSentenceDetallesProspectos(boolean totalRows) {
        return getSentenceDetallesProspectos(totalRows, false);
    }

    /**
     * Builds the prospect-detail SQL. totalRows selects one summary row of counts and averages;
     * otherwise it returns one row per prospect with X-or-empty flag columns. Filters come from
     * the indicator name, executive, work groups and pool, and ordering depends on the Telefonia
     * system parameter. Only the paged listing gets a LIMIT of 100 rows.
     */
    protected String getSentenceDetallesProspectos(boolean totalRows, boolean exportar) {
        // Obtener datos del Prospecto.
        String sent = "";
        if (totalRows) {
            sent += "SELECT Count(a.IdProspecto) As Total, Sum(a.Contactado) As Contactados, Sum(a.Asignado) As Asignados, Sum(a.Descartado) As Descartados, Sum(a.AsignadoConCita) As AsignadoConCita, Sum(a.AsignadoConCotizacion) As AsignadoConCotizacion, Sum(a.Asignado) - SUM(AsignadoConCita) - SUM(AsignadoConCotizacion) As AsignadosSCSC, ";
            sent += "AVG(a.TiempoPrimerIntentoMinutos) As TiempoAtencionIntento, AVG(a.TiempoCumplimientoMinutos) As TiempoAtencionCumplimiento, ";
            // Waiting time rule: when the year of InicioPrimerIntento is 1900, it uses the minutes
            // from RegistroProspecto to now, with now converted from America/Mexico_City to the
            // session ZonaHoraria. Otherwise it uses the stored first-attempt minutes. The next
            // line applies the same rule with CumplimientoFecha.
            sent += "AVG(CASE WHEN YEAR(InicioPrimerIntento) = 1900 THEN TIMESTAMPDIFF(MINUTE, RegistroProspecto, Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "')) ELSE TiempoPrimerIntentoMinutos END) As TiempoEsperaIntento, ";
            sent += "AVG(CASE WHEN YEAR(CumplimientoFecha) = 1900 THEN TIMESTAMPDIFF(MINUTE, RegistroProspecto, Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "')) ELSE TiempoCumplimientoMinutos END) As TiempoEsperaCumplimiento ";
        } 
        else {
            sent += "SELECT ";
            sent += "    a.IdProspecto, ";
            sent += "    a.NombreCompleto AS Prospecto, ";
            sent += "    a.IdEjecutivo, ";
            sent += "    CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Operador, ";
            sent += "    b.IdGrupo AS GrupoTrabajo, ";
            sent += "    a.PrimerContacto, ";
            sent += "    Date_Format(a.RegistroProspecto, '%Y-%m-%d %H:%i:%s') As RegistroProspecto, ";
            sent += "    Date_Format(a.RegistroEncuesta, '%Y-%m-%d %H:%i:%s') As RegistroEncuesta, ";
            sent += "    a.TiempoPrimerIntentoMinutos, ";
            sent += "    a.TiempoCumplimientoMinutos, ";
            sent += "    CASE WHEN YEAR(InicioPrimerIntento) = 1900 THEN TIMESTAMPDIFF(MINUTE, RegistroProspecto, Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "')) ELSE TiempoPrimerIntentoMinutos END AS TiempoEsperaIntento, ";
            sent += "    CASE WHEN YEAR(CumplimientoFecha) = 1900 THEN TIMESTAMPDIFF(MINUTE, RegistroProspecto, Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "')) ELSE TiempoCumplimientoMinutos END AS TiempoEsperaCumplimiento, ";
            sent += "    CASE a.Contactado WHEN 0 THEN '' ELSE 'X' END AS Contactado, ";
            sent += "    CASE a.NoContactado WHEN 0 THEN '' ELSE 'X' END AS NoContactado, ";
            sent += "    CASE a.Asignado WHEN 0 THEN '' ELSE 'X' END AS Asignado, ";
            sent += "    CASE a.AsignadoConCita WHEN 0 THEN '' ELSE 'X' END AS AsignadoConCita, ";
            sent += "    CASE a.AsignadoConCotizacion WHEN 0 THEN '' ELSE 'X' END AS AsignadoConCotizacion, ";
            sent += "    CASE WHEN (a.Asignado = 1 And a.AsignadoConCita = 0 And a.AsignadoConCotizacion = 0) THEN 'X' ELSE '' END AS AsignadoSCSC, ";
            sent += "    CASE WHEN a.Descartado THEN 'X' ELSE '' END AS Descartado, ";
            sent += "    Intento ";
        }

        sent += "FROM ";
        sent += "    " + getDealerDatabase() + ".AnalisisDiarioBDCconsumoPoolsProspectos a, " + getDealerDatabase() + ".Ejecutivos b ";
        sent += "WHERE ";
        sent += "\ta.IdEjecutivo = b.IdEjecutivo ";
        if (isValidParameter("NombreIndicadorPool") || isValidParameter("NombreIndicador")) {

            // NombreIndicadorPool takes precedence over NombreIndicador when both are present.
            // Names match exactly, so porIntentar and porCumplir must arrive with a lowercase
            // first letter. Any other name, such as Prospectos, adds no filter.
            switch ((isValidParameter("NombreIndicadorPool") ? getParameter("NombreIndicadorPool") : getParameter("NombreIndicador"))) {
                case "Contactados":
                    sent += " AND a.Contactado = 1 ";
                    break;
                case "NoContactados":
                    sent += " AND a.NoContactado = 1 ";
                    break;
                case "Asignados":
                    sent += " AND a.Asignado = 1 ";
                    break;
                case "AsignadosCita":
                    sent += " AND a.AsignadoConCita = 1 ";
                    break;
                case "AsignadosCotizacion":
                    sent += " AND a.AsignadoConCotizacion = 1 ";
                    break;
                case "AsignadosSC":
                    sent += " AND a.Asignado = 1 And a.AsignadoConCita = 0 And a.AsignadoConCotizacion = 0 ";
                    break;
                case "Descartados":
                    sent += " AND a.Descartado = 1 ";
                    break;
                case "porIntentar":
                    sent += " AND a.PorIntentar = 1 ";
                    break;
                case "porCumplir":
                    sent += " AND a.PorCumplir = 1 ";
                    break;
                default:
                    sent += "";
                    break;
            }

        }

        if (isValidParameter("IdEjecutivo")) {
            sent += "\tAND a.IdEjecutivo = '" + escapeSqlText(getParameter("IdEjecutivo")) + "' ";
        }
        // Both work-group parameters can apply at once. When they name different groups, the two
        // IdGrupo conditions cannot both hold and no rows are returned.
        if (isValidParameter("IdGrupoTrabajo")) {
            sent += " AND b.IdGrupo = '" + escapeSqlText(getParameter("IdGrupoTrabajo")) + "' ";
        }
        if (isValidParameter("IdGrupoTrabajoDetalles")) {
            sent += " AND b.IdGrupo = '" + escapeSqlText(getParameter("IdGrupoTrabajoDetalles")) + "' ";
        }
        if (isValidParameter("idPool")) {
            sent += "    AND a.IdPool = '" + escapeSqlText(getParameter("idPool")) + "' ";
        }
        sent += "ORDER BY ";
        // The export sorts by work group first so its loop writes one header per group.
        if (exportar) {
            sent += "b.IdGrupo, ";
        }
        // When ReporteDiarioBDC/Telefonia equals "1", the longest first-attempt times come first;
        // any other value sorts by fulfillment minutes, also descending.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "Telefonia"))) {
            sent += "a.TiempoPrimerIntentoMinutos DESC ";
        } else {

            sent += "a.TiempoCumplimientoMinutos DESC ";

        }

        if (!totalRows && !exportar) {
            // The offset is (page - 1) * 100; for example, page 3 skips 200 rows and returns the
            // next 100. The cast truncates any fractional page before multiplying.
            sent += "Limit " + ((long) (getCurrentPageDataTableDetalle() - 1.0) * 100) + ", 100 ";
        }
        return sent;
    }

    /**
     * Spreadsheet counterpart of getConsumoPoolsLoadData. It uses the same data rebuild, sort
     * order and column sequence, writes from column 1 and adds no totals row. rowIndex is a local
     * copy, so the caller's counter does not move. Each record moves down one row, and a group
     * header uses that row and pushes the data one row further.
     */
    private void exportConsumoPoolsLoadData(ExportToExcel excel, int rowIndex,OrigenDatos origenDatos) {
        String idPool = (isValidParameter("TotalOperadores") ? "" : getParameter("idPool"));

        try {
            ConnectionManager cnn = getConnectionManager(getServerPoolName());
            getGenerarDatos(cnn, idPool, origenDatos);

            try {
                if (cnn.executeQuery(getDetallesEjecutivosConsumoPools(getParameter("NombreIndicadorPool")))) {
                    String grpAnt = "";

                    int cont = 0;

                    while (cnn.next()) {
                        int colIndex = 1;
                        rowIndex++;
                        // Validar cambio de grupo de trabajo.
                        if (!grpAnt.equals(cnn.getString("GrupoTrabajo"))) {
                            // Called with rowIndex 1, the first record puts its group header on
                            // row 2 and its data on row 3. The next record of the same group lands
                            // on row 4, and a new group would put its header on row 5 and its data
                            // on row 6.
                            excel.setHeader(colIndex, rowIndex++, "GRUPO DE TRABAJO - " + getNombreGrupoTrabajo(cnn.getString("GrupoTrabajo")));
                            grpAnt = cnn.getString("GrupoTrabajo");
                        }

                        // Definir variables.
                        double prospectos = cnn.getDouble("Prospectos");
                        double contactados = cnn.getDouble("Contactados");
                        double noContactados = cnn.getDouble("NoContactados");
                        double descartados = cnn.getDouble("Descartados");
                        double asignados = cnn.getDouble("Asignados");
                        double asignadosCita = cnn.getDouble("AsignadosConCita");
                        double asignadosCotizacion = cnn.getDouble("AsignadosConCotizacion");
                        double asignadosSC = cnn.getDouble("AsignadosSC");

                        int segundosActivo = cnn.getInt("SegundosActivo");

                        // Construir fila.
                        // Número.
                        cont++;
                        excel.setValue(colIndex++, rowIndex, String.valueOf(cont));
                        // Operador.
                        excel.setValue(colIndex++, rowIndex, getNombreEjecutivo(cnn.getString("IdEjecutivo")));

                        excel.setValue(colIndex++, rowIndex, getDecimalFormat(prospectos));

                        // Tiempo de espera
                        if (ctrl.isTiempoEsperaVisible()) {
                            if (ctrl.isIntentadosVisible()) {
                                // Uses the same isIntentadosVisible choice as the screen table, so
                                // both show the same time measure.
                                excel.setValue(colIndex++, rowIndex, getMinutesToElapsedTime(cnn.getDouble("TiempoPrimerIntento")));
                            } else {
                                excel.setValue(colIndex++, rowIndex, getMinutesToElapsedTime(cnn.getDouble("TiempoCumplimiento")));
                            }
                        }

                        if (ctrl.isContactadosVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(contactados));

                            if (ctrl.isPorContactadosVisible()) {
                                excel.setValue(colIndex++, rowIndex, getPercentFormat(contactados / prospectos, 2));
                            }
                        }

                        if (ctrl.isNoContactadosVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(noContactados));
                            if (ctrl.isPorNoContactadosVisible()) {
                                excel.setValue(colIndex++, rowIndex, getPercentFormat(noContactados / prospectos, 2));
                            }
                        }

                        if (ctrl.isDescartadosVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(descartados));
                            if (ctrl.isPorDescartadosVisible()) {
                                excel.setValue(colIndex++, rowIndex, getPercentFormat(descartados / contactados, 2));
                            }
                        }

                        if (ctrl.isAsignadosVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(asignados));
                            if (ctrl.isPorAsignadosVisible()) {
                                excel.setValue(colIndex++, rowIndex, getPercentFormat(asignados / contactados, 2));
                            }
                        }

                        if (ctrl.isPoolAsignadosCitaVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(asignadosCita));
                            excel.setValue(colIndex++, rowIndex, getPercentFormat(asignadosCita / asignados, 2));
                        }

                        if (ctrl.isPoolAsignadosCotizacionVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(asignadosCotizacion));
                            excel.setValue(colIndex++, rowIndex, getPercentFormat(asignadosCotizacion / asignados, 2));
                        }

                        if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
                            excel.setValue(colIndex++, rowIndex, getDecimalFormat(asignadosSC));
                            excel.setValue(colIndex++, rowIndex, getPercentFormat(asignadosSC / asignados, 2));
                        }

                        if (ctrl.isTiempoActivoVisible()) {
                            excel.setValue(colIndex++, rowIndex, getFormatoTiempo(segundosActivo));
                        }
                    }
                }
            } catch (Exception ex) {
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", ex);
            }
            // As on screen, a failure while reading rows is logged and the connection is still
            // closed here.
            cnn.close();
        } catch (Exception ex) {
            registerError("AnalisisDiarioBDCProductivdad", ex);
        }
    }


    /**
     * Writes the executives sheet header in row 1, in the same column order as the screen table,
     * then fills the data below it. This header order must match the value order in
     * exportConsumoPoolsLoadData, or captions and numbers drift apart. The method returns false in
     * every case, since displayDetailLink is never set to true.
     */
    protected boolean exportProspectosDetail(ExportToExcel excel,OrigenDatos origenDatos) {
        boolean displayDetailLink = false;
        int colIndex = 1;
        int rowIndex = 1;
        excel.setHeader(colIndex++, rowIndex, "No");
        excel.setHeader(colIndex++, rowIndex, "Operador");
        excel.setHeader(colIndex++, rowIndex, "Prospectos");

        // Tiempo de espera
        if (ctrl.isTiempoEsperaVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getTiempoEspera());
        }

        if (ctrl.isContactadosVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getContactados());

            if (ctrl.isPorContactadosVisible()) {
                excel.setHeader(colIndex++, rowIndex, ctrl.getPorContactados());
            }
        }

        if (ctrl.isNoContactadosVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getNoContactados());
            if (ctrl.isPorNoContactadosVisible()) {
                excel.setHeader(colIndex++, rowIndex, ctrl.getPorNoContactados());
            }
        }

        if (ctrl.isDescartadosVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getDescartados());
            if (ctrl.isPorDescartadosVisible()) {
                excel.setHeader(colIndex++, rowIndex, ctrl.getPorDescartados());
            }
        }

        if (ctrl.isAsignadosVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getAsignados());
            if (ctrl.isPorAsignadosVisible()) {
                excel.setHeader(colIndex++, rowIndex, ctrl.getPorAsignados());
            }
        }

        if (ctrl.isPoolAsignadosCitaVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getPoolAsignadosCita());
            excel.setHeader(colIndex++, rowIndex, "% " + ctrl.getPoolAsignadosCita());
        }

        if (ctrl.isPoolAsignadosCotizacionVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getPoolAsignadosCotizacion());
            excel.setHeader(colIndex++, rowIndex, "% " + ctrl.getPoolAsignadosCotizacion());
        }

        if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getPoolAsigSinCitaSinCot());
            excel.setHeader(colIndex++, rowIndex, "% " + ctrl.getPoolAsigSinCitaSinCot());
        }

        if (ctrl.isTiempoActivoVisible()) {
            excel.setHeader(colIndex++, rowIndex, "% " + ctrl.getTiempoActivo());
        }

        // rowIndex++ passes the current value, 1, and only then increments, so the data method
        // counts from the header row.
        exportConsumoPoolsLoadData(excel, rowIndex++,origenDatos);

        return displayDetailLink;
    }

    /**
     * Header row for the prospect-detail export, in row 1. The order matches the grid columns and
     * the order in which exportDetalleProspectosLoadData writes values.
     */
    protected void exportDataTableDetallesProspectos(ExportToExcel excel) {
        int colIndex = 1;
        int rowIndex = 1;
        excel.setHeader(colIndex++, rowIndex, "No");
        excel.setHeader(colIndex++, rowIndex, "Clave");
        excel.setHeader(colIndex++, rowIndex, "Prospecto");
        excel.setHeader(colIndex++, rowIndex, "Operador");
        if (ctrl.isFechaCaidaVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getFechaCaida());
        }
        if (ctrl.isTiempoEsperaVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getTiempoEspera());
        }
        if (ctrl.isTiempoAtencionVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getTiempoAtencion());
        }
        if (ctrl.isIntentoVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getIntento());
        }
        if (ctrl.isDetContactadoVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getDetContactado());
        }
        if (ctrl.isAsignadoVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getAsignado());
        }
        if (ctrl.isDescartadoVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getDescartado());
        }
        if (ctrl.isPoolAsignadosCitaVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getPoolAsignadosCita());
        }
        if (ctrl.isPoolAsignadosCotizacionVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getPoolAsignadosCotizacion());
        }
        if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
            excel.setHeader(colIndex++, rowIndex, ctrl.getPoolAsigSinCitaSinCot());
        }
        exportDetalleProspectosLoadData(excel, rowIndex);
    }

    /**
     * Writes every matching prospect into the sheet, using the export form of the query, which has
     * no LIMIT and is sorted by work group. c numbers rows continuously across groups, and group
     * headers take their own row, as in exportConsumoPoolsLoadData. The waiting and attention
     * columns use the first-attempt or fulfillment values chosen by isIntentadosVisible.
     */
    private void exportDetalleProspectosLoadData(ExportToExcel excel, int rowIndex) {
        int c = 1;
        // Iniciar proceso.
        ConnectionManager cnn = getConnectionManager(getServerPoolName());
        // Obtener los prospectos del ejecutivo relacionados al pool seleccionado.
        if (cnn.executeQuery(getSentenceDetallesProspectos(false, true))) {
            String grpAnt = "";
            while (cnn.next()) {
                int colIndex = 1;
                rowIndex++;
                // Validar cambio de grupo de trabajo.
                if (!grpAnt.equals(cnn.getString("GrupoTrabajo"))) {
                    // The header takes the row reached for this record and pushes that record's
                    // data one row down.
                    excel.setHeader(colIndex, rowIndex++, "GRUPO DE TRABAJO - " + getNombreGrupoTrabajo(cnn.getString("GrupoTrabajo")), 4);
                    grpAnt = cnn.getString("GrupoTrabajo");
                }
                excel.setValue(colIndex++, rowIndex, getIntegerFormat(c++));
                excel.setValue(colIndex++, rowIndex, cnn.getString("IdProspecto"));
                excel.setValue(colIndex++, rowIndex, cnn.getString("Prospecto"));
                excel.setValue(colIndex++, rowIndex, cnn.getString("Operador"));
                if (ctrl.isFechaCaidaVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("RegistroProspecto"));
                }
                if (ctrl.isTiempoEsperaVisible()) {
                    if (ctrl.isIntentadosVisible()) {
                        excel.setValue(colIndex++, rowIndex, getMinutesToElapsedTime(cnn.getDouble("TiempoEsperaIntento")));
                    } else {
                        excel.setValue(colIndex++, rowIndex, getMinutesToElapsedTime(cnn.getDouble("TiempoEsperaCumplimiento")));
                    }
                }
                if (ctrl.isTiempoAtencionVisible()) {
                    if (ctrl.isIntentadosVisible()) {
                        excel.setValue(colIndex++, rowIndex, getMinutesToElapsedTime(cnn.getDouble("TiempoPrimerIntentoMinutos")));
                    } else {
                        excel.setValue(colIndex++, rowIndex, getMinutesToElapsedTime(cnn.getDouble("TiempoCumplimientoMinutos")));
                    }
                }
                if (ctrl.isIntentoVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("Intento"));
                }
                if (ctrl.isDetContactadoVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("Contactado"));
                }
                if (ctrl.isAsignadoVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("Asignado"));
                }
                if (ctrl.isDescartadoVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("Descartado"));
                }
                if (ctrl.isPoolAsignadosCitaVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("AsignadoConCita"));
                }
                if (ctrl.isPoolAsignadosCotizacionVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("AsignadoConCotizacion"));
                }
                if (ctrl.isPoolAsigSinCitaSinCotVisible()) {
                    excel.setValue(colIndex++, rowIndex, cnn.getString("AsignadoSCSC"));
                }
            }
        }
        // Cerrar conexion.
        cnn.close();
    }

    /** The workbook of an export page; pages without one send nothing here. */
    public boolean export() {
        return false;
    }

    /** The host calls process() before it writes the response: an export page sends its workbook. */
    @Override
    public boolean process() {
        // export() runs when session validation is off or the session is valid. Its return value
        // is not used, and super.process() runs in every case.
        if (!isValidateSession() || isValidSession()) {
            export();
        }
        return super.process();
    }

    /**
     * Sends file as an attachment named after the file, with a spreadsheet content type and
     * Content-Length taken from file.length() cast to int. Copies the file in 4096-byte chunks;
     * try-with-resources closes the input before the output stream is closed. Returns true only
     * when the copy finishes; an IOException is logged under export and false is returned.
     */
    protected final boolean export(File file) {
        boolean result = false;
        this.response.setContentType("application/vnd.ms-excel");
        this.response.setHeader("Content-Disposition", "attachment; filename=" + file.getName());
        this.response.setHeader("Pragma", "public");
        this.response.setHeader("Cache-Control", "no-store");
        // addHeader keeps the no-store value set just above and adds a second Cache-Control value,
        // max-age=0.
        this.response.addHeader("Cache-Control", "max-age=0");
        this.response.setContentLength((int)file.length());
        try {
            OutputStream out;
            try (FileInputStream in = new FileInputStream(file)) {
                out = this.response.getOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
            out.close();
            result = true;
        } catch (IOException ex) {
            registerError("export", ex);
        }
        return result;
    }

    /**
     * Splits whole seconds into days, hours, minutes and seconds, printing a unit only when the
     * remainder reaches it. For example, 90061 gives 1 d (86400), leaving 3661, then 1 h, leaving
     * 61, then 1 m and 1 s: "1 d 1 h 1 m 1 s". 86405 gives "1 d 5 s", 3600 gives "1 h " with a
     * trailing space, and zero or a negative value gives an empty string.
     */
    protected String getFormatoTiempo(int totalSegundos) {
        String result = "";
        if (totalSegundos >= (60 * 60 * 24)) {
            int totalDia = (totalSegundos / (60 * 60 * 24));
            result = (totalDia) + " d ";

            totalSegundos = totalSegundos - (totalDia * (60 * 60 * 24));
        }
        if (totalSegundos >= (60 * 60)) {
            int totalHoras = (totalSegundos / (60 * 60));
            result += (totalHoras) + " h ";

            totalSegundos = totalSegundos - (totalHoras * (60 * 60));

        }
        if (totalSegundos >= 60) {
            int totalMinutos = (totalSegundos / 60);
            result += totalMinutos + " m ";

            totalSegundos = totalSegundos - (totalMinutos * 60);

        }
        if (totalSegundos > 0) {
            result += totalSegundos + " s";

        }
        return result;
    }

    /**
     * Listing form: delegates with exportar false, so a non-total call is sorted and paged.
     */
    protected String getSentenceDetallesProspectosLLamadas(boolean totalRows) {
        return getSentenceDetallesProspectosLLamadas(totalRows, false);
    }

    /**
     * SQL for one executive's call attempts, keyed by the IdEjecutivo parameter. totalRows returns
     * a single count; otherwise each attempt comes back with formatted start and end times and its
     * duration in seconds. Only the paged listing is sorted by start time and limited to 100 rows
     * from offset (page - 1) * 100; the export form has neither.
     */
    protected String getSentenceDetallesProspectosLLamadas(boolean totalRows, boolean exportar) {
        // Obtener los intentos de llamada del ejecutivo.
        String sent = "";
        if (totalRows) {
            sent += "SELECT Count(IdProspecto) As Total ";
        } else {
            sent += " SELECT ";
            sent += " IdProspecto, ";
            sent += " IdDetalleEncuesta, ";
            sent += " Prospecto, ";
            sent += " Date_Format(InicioIntento, '%Y-%m-%d %H:%i:%s') As InicioIntento, ";
            sent += " Date_Format(FinIntento, '%Y-%m-%d %H:%i:%s') As FinIntento, ";
            sent += " TIMESTAMPDIFF(SECOND, InicioIntento,FinIntento) as Segundos ";
        }
        sent += "FROM ";
        sent += "    " + getDealerDatabase() + ".AnalisisDiarioBDCconsumoPoolsEjecutivos ";

        sent += "WHERE ";
        sent += "\tIdEjecutivo = '" + escapeSqlText(getParameter("IdEjecutivo")) + "' ";

        if (!totalRows && !exportar) {
            sent += "ORDER BY InicioIntento ";
            sent += "Limit " + ((long) (getCurrentPageDataTableDetalle() - 1.0) * 100) + ", 100 ";
        }
        return sent;
    }

    /**
     * Call-attempt table with six fixed columns, filled by getDetalleLlamadasLoadData with the
     * attempts of the current page.
     */
    protected TableView getDataTableDetallesProspectosLLamadas2() {
        TableView table = new TableView("detalledellamadas");
        table.addColumn("No", "No", 5, CommonConstants.AlignType.Left);
        table.addColumn("IdProspecto", "Clave", 15, CommonConstants.AlignType.Right);
        table.addColumn("Prospectos", "Prospectos", 20, CommonConstants.AlignType.Right);
        table.addColumn("FechaInicioIntento", ctrl.getInicioPrimerIntentoToolTip(), 20, CommonConstants.AlignType.Right);
        table.addColumn("FechaFinIntento", ctrl.getFinUltimoIntentoToolTip(), 20, CommonConstants.AlignType.Right);
        table.addColumn("TiempoActivo", ctrl.getTiempoActivoToolTip(), 20, CommonConstants.AlignType.Right);
        getDetalleLlamadasLoadData(table);
        return table;
    }

    /**
     * Writes one row per attempt, numbered from 1, and makes the duration cell open that attempt's
     * recording. The recording path comes from a separate query per row keyed by IdDetalleEncuesta
     * and the formatted start text. Uses the poolName field captured at construction.
     */
    private void getDetalleLlamadasLoadData(TableView table) {
        // Iniciar proceso.
        ConnectionManager cnn = getConnectionManager(poolName);
        // Obtener los intentos de llamada del ejecutivo.
        if (cnn.executeQuery(getSentenceDetallesProspectosLLamadas(false))) {
            int c = 1;
            while (cnn.next()) {
                // Construir fila.
                table.addRow();
                // No.
                table.setValue(getIntegerFormat(c++));
                // Id Prospecto
                table.setValue(cnn.getString("IdProspecto"));
                // Prospecto
                table.setValue(cnn.getString("Prospecto"));
                // Inicio del intento
                table.setValue(cnn.getString("InicioIntento"));
                // Fin del intento
                table.setValue(cnn.getString("FinIntento"));

                // Obtenemos URL Ruta de la grabacion
                String URLaudio = getURLaudio(cnn.getString("IdDetalleEncuesta"), cnn.getString("InicioIntento"));
                // Duración del intento, abre la grabación
                HTMLTd cell = table.setValue(getFormatoTiempo(cnn.getInt("Segundos")));
                cell.addLink();
                // Backslashes and single quotes in the path are escaped for the JavaScript string
                // literal. When getURLaudio finds no row, the empty path is still passed to
                // window.open.
                cell.addEvent("onclick", "window.open('" + (URLaudio == null ? null : URLaudio.replace("\\", "\\\\").replace("'", "\\'")) + "', '_blank');");
            }
        }
        // Cerrar conexion.
        cnn.close();
    }

    /**
     * Returns the Archivo of the first EncuestasGrabaciones row whose IdDetalleEncuesta matches
     * and whose inicio equals the formatted InicioIntento text, or an empty string when no row
     * matches.
     */
    private String getURLaudio(String idDetalleEncuesta, String inicioIntento) {

        String result = "";
        // Obtener la ruta de la grabación.
        String sent = "SELECT Archivo FROM " + getDealerDatabase() + ".EncuestasGrabaciones where IdDetalleEncuesta = '" + idDetalleEncuesta + "' And inicio = '" + inicioIntento + "';";

        ConnectionManager cnn = getConnectionManager(poolName);
        if (cnn.executeQuery(sent)) {
            if (cnn.next()) {
                result = cnn.getString("Archivo");
            }
        }
        // Cerrar conexion.
        cnn.close();

        return result;
    }

    /**
     * Runs during construction, from a field initializer. Only when nuevoFlujoCac is true does it
     * query the distributor table on the BDC pool for the session's IdDistribuidor with
     * BDCIntermedio = 1; otherwise no query runs and the result is false. Because the query
     * already requires BDCIntermedio = 1, finding a row gives true. Any exception is logged and
     * leaves the result false.
     */
    private boolean isBDCIntermedio() {
        boolean BDCIntermedio = false;
        if (nuevoFlujoCac) {
            try {

                ConnectionManager cnn = getConnectionManager(getBDCPoolName());
                try {

                    String sent = "Select BDCIntermedio From sicopbdc.distribuidoresbdc Where IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And BDCIntermedio = 1 limit 1;";
                    if (cnn.executeQuery(sent) && cnn.next()) {
                        BDCIntermedio = cnn.getBoolean("BDCIntermedio");
                    }
                } catch (Exception ex) {
                    registerError("isBDCIntermedio.ConnectionManager", ex);
                }
                // The inner catch logs query failures, so this close still runs after a failed
                // query.
                cnn.close();
            } catch (Exception ex) {
                registerError("isBDCIntermedio", ex);
            }
        }

        return BDCIntermedio;
    }

}
