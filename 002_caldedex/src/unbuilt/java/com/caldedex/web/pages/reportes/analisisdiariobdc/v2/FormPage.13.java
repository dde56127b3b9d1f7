/*
 * Builds report sections for a page: doughnut charts, horizontal bar charts, a subcampaign
 * conversion view, and a per-executive productivity table, each wrapped in a titled Frame and
 * appended as a new row and column of a caller-supplied Layout. Chart methods pick a query for the
 * dimension and indicator, load it through the given ConnectionManager into chart data, and attach
 * a callback that stamps each result cell with the parameters needed to open a details page. The
 * productivity table runs a SQL string built by concatenating filters from request parameters,
 * system parameters, session values and protected fields. Those fields (del, al, database,
 * brandDatabase, ids, distribuidorOrigen, CambiosCAC, dimensionRequest,
 * idsMarcasStellantisValidas) must be set before any productivity method runs.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartPieData;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts.ChartEvolution;

public class FormPage extends CALDEDEXCommonPage {

  /**
   * Read once per instance while fields initialize; "1".equals keeps this false when the parameter
   * is missing.
   */
  protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar","NuevoFlujoCAC"));
  /**
   * Added as a second allowed executive distributor in the productivity query when the new CAC
   * flow applies to an intermediate BDC.
   */
  protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

  /**
   * Start and end day strings for the productivity range; the query appends " 00:00:00" to del and
   * " 23:59:59" to al, so both days are included in full.
   */
  protected String del;
  protected String al;

  /**
   * With a valid IdDimension, a value of Distribuidor is one of the conditions that adds the
   * distributor table join to the productivity query.
   */
  protected DimensionesADBDC dimensionRequest;

  protected String database;
  protected String brandDatabase;
  /**
   * Inserted as is inside an SQL In (...) list, so it must already hold a ready list fragment; it
   * must not be null, and an empty string turns off the distributor-list branch.
   */
  protected String ids;
  protected String distribuidorOrigen;
  protected boolean CambiosCAC;

  /**
   * Used inside m.IdMarca In (...) only when isStellantis() is true.
   */
  protected String idsMarcasStellantisValidas = "";

  /**
   * Computed once when the instance is built, not re-evaluated per request.
   */
  protected boolean isBDCIntermedio = isBDCIntermedio();

  /**
   * Chooses between a doughnut chart with a results table and a subcampaign conversion view, then
   * wraps the chosen content in a Frame added as a fresh row of layout.
   */
  protected void addPieChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean isPastValues) {
    Frame frame = new Frame(id + "Frame", label);
    Layout frameLayout = new Layout();
    layout.addRow();
    layout.addCol();
    // Contacted/assigned by subcampaign are shown as a conversion chart instead of a doughnut
    if(!(indicador == IndicadoresADBDC.Contactados || indicador == IndicadoresADBDC.Asignados) || dimension != DimensionesADBDC.Subcampana) {
      Chart chart = new Chart(id + "Chart", label, "600px", "300px");
      ChartOptions chartConfig = new ChartOptions();
      chartConfig.setLegendParameters(false);
      ChartPieData chartData;
      // Detects the case where the distributor id equals the brand id followed by "000" (IdMarca
      // "12" with IdDistribuidor "12000"); unless corporate details are enabled, cells then get
      // only the all-details URL.
      if ((this.getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && !this.showDetallesCorporativo()) {
        chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
      } else {
        chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
      }
      // Runs for each result cell, so its details link carries the indicator and dimension
      // ordinals, the total-date parameter, the fixed total type "P", and the time the chart was
      // drawn.
      chartData.setProcess(new ChartDailyEvolutionProcessData() {

        @Override
        public void processCellData(HTMLTd td) {
          td.addParameter("Indicador", indicador.ordinal());
          td.addParameter("Dimension", dimension.ordinal());
          td.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
          td.addParameter("TotalTipo", "P");
          td.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
          FormPage.this.addParameters(td);
        }
      });
      String sentence;
      // Sales, invoiced sales and physical deliveries by Auto use a dedicated sales query, but
      // only when the SegAutoVentas system parameter is "1"; other cases fall to the dimension
      // switch.
      if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","SegAutoVentas")) && dimension == DimensionesADBDC.Auto && (indicador == IndicadoresADBDC.Ventas || indicador == IndicadoresADBDC.VentasFacturadas || indicador == IndicadoresADBDC.EntregasFisicas)) {
        sentence = this.getSentenceVentas(indicador);
      } else {
        switch (dimension) {
          case MarcaDeRechazo:
          case TipoDeDescarte:
          case TipoDeRechazo:
            sentence = this.getSentenceTipoDeRechazo(dimension, indicador);
            break;
          case Estatus:
            sentence = this.getSentenceStatus(indicador);
            break;
          default:
            sentence = this.getSentenceParticipacion(dimension, indicador);
            break;
        }
      }
      // The query runs here, and the chart and results table below are both built from the data it
      // loads.
      chartData.addData(connectionManager, sentence);
      chart.createChart(CommonConstants.ChartStyle.Doughnut, chartData.getData(), chartConfig);
      // The chart gets a fixed 320px row so the table row below keeps a stable position.
      frameLayout.addRow("320px");
      frameLayout.addCol();
      frameLayout.add(chart);
      frameLayout.addRow();
      frameLayout.addCol();
      frameLayout.add(chartData.getResultsTable());
    } else if (dimension == DimensionesADBDC.Subcampana){
      Conversion conversion = new Conversion("conversion_" + indicador.name() + "_" + dimension.name(), dimension.name(), indicador.getLabel(), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
      // The extra flags passed to the participation query are not used by the doughnut path.
      conversion.addDataConversion(connectionManager, this.getSentenceParticipacion(dimension, indicador, false, true));
      conversion.setProcess(new ChartDailyEvolutionProcessData() {
        @Override
        public void processCellData(HTMLTd td) {
          td.addParameter("Indicador", indicador.ordinal());
          td.addParameter("Dimension", dimension.ordinal());
          td.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
          td.addParameter("TotalTipo", "P");
          td.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
          FormPage.this.addParameters(td);
        }
      });

      frameLayout.addRow("320px");
      frameLayout.addCol();
      // The div id is the conversion id with "graphic_" in front; it is placed before the data
      // table, and createGraphicConversion is called after both are in the layout.
      HTMLDiv evolucionGraphicDiv = new HTMLDiv("graphic_conversion_" + indicador.name() + "_" + dimension.name());
      frameLayout.add(evolucionGraphicDiv);

      frameLayout.addRow();
      frameLayout.addCol();
      frameLayout.add(conversion.getDataTable());

      // Passes 300 together with 1700 when past values are shown, otherwise 1200.
      conversion.createGraphicConversion(this.document, ChartEvolution.TipoGrafica.Barras, 300, isPastValues ? 1700 : 1200);
    }
    // The frame is added to the outer layout only after its inner layout is complete, so each call
    // adds exactly one frame row.
    frame.add(frameLayout);
    layout.addRow();
    layout.addCol();
    layout.add(frame);
  }

  /**
   * Defaults to no agency-executive query and graficaEjecutivos20 = 0.
   */
  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean isPastValues) {
    this.addHorizontalBarChart(id, label, layout, connectionManager, dimension, indicador, false, isPastValues);
  }

  /**
   * Keeps ejecutivosAgencia and defaults graficaEjecutivos20 to 0, the plain details URL.
   */
  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia, boolean isPastValues) {
    this.addHorizontalBarChart(id, label, layout, connectionManager, dimension, indicador, ejecutivosAgencia, 0, isPastValues);
  }

  /**
   * Defaults ejecutivosAgencia to false so the participation query is used.
   */
  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, int graficaEjecutivos20, boolean isPastValues) {
      this.addHorizontalBarChart(id, label, layout, connectionManager, dimension, indicador, false, graficaEjecutivos20, isPastValues);
  }

  /**
   * graficaEjecutivos20 picks the details target: 0 the details page, 1 the executives page, any
   * other value the details page with an extra true flag; 2 also drops a flag in addParameters.
   */
  protected void addHorizontalBarChart(String id, String label, Layout layout, ConnectionManager connectionManager, DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia, int graficaEjecutivos20, boolean isPastValues) {
    Frame frame = new Frame(id + "Frame", label);
    Chart chart = new Chart(id + "Chart", label, "600px", "360px");
    layout.addRow();
    layout.addCol();
    ChartOptions chartConfig = new ChartOptions();
    chartConfig.setLegendParameters(false);
    chartConfig.setYAxesOption(false);
    // Sets the x-axis minimum to 0 so bars for small counts start from zero, not from the smallest
    // value.
    chartConfig.addXAxesOption("ticks", "{min:0}");
    ChartPieData chartData;
    // Same brand-plus-"000" corporate test as the doughnut chart; when it applies without
    // corporate details, graficaEjecutivos20 is ignored.
    if ((getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && !this.showDetallesCorporativo()) {
      chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
    } else {
      switch (graficaEjecutivos20) {
        case 0:
          chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
          break;

        case 1:
          chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/graficaejecutivos20.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), isPastValues);
          break;

        default:
          chartData = new ChartPieData(id, label, this.changelanguage("Total"), this.getURL("analisis/diario/bdc/detalles.html"), this.getURL("analisis/diario/bdc/alldetalles.html"), true, isPastValues);
          break;
      }
    }

    // This check does not look at showDetallesCorporativo, so a corporate session with details
    // enabled still shows attempt times for Intentados by Distribuidor.
    if ((getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")))
      if(dimension == DimensionesADBDC.Distribuidor && indicador == IndicadoresADBDC.Intentados)
        chartData.setMostrarTiempoIntentos(true);
    chartData.setProcess(new ChartDailyEvolutionProcessData() {

      @Override
      public void processCellData(HTMLTd td) {
        td.addParameter("Indicador", indicador.ordinal());
        td.addParameter("Dimension", dimension.ordinal());
        td.addParameter("ejecutivosAgencia", ejecutivosAgencia);
        td.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
        td.addParameter("TotalTipo", "P");
        td.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
        // Passes false only when graficaEjecutivos20 is 2, true for 0, 1 and any other value.
        FormPage.this.addParameters(td, graficaEjecutivos20 != 2);
      }
    });
    // ejecutivosAgencia true uses the executives query; otherwise the participation query receives
    // the same flag.
    chartData.addData(connectionManager, ejecutivosAgencia ? this.getSentenceEjecutivos20(dimension, indicador) : this.getSentenceParticipacion(dimension, indicador, ejecutivosAgencia));
    chart.createChart(CommonConstants.ChartStyle.HorizontalBar, chartData.getData(), chartConfig);
    Layout frameLayout = new Layout();
    frameLayout.addRow("360px");
    frameLayout.addCol();
    frameLayout.add(chart);
    frameLayout.addRow();
    frameLayout.addCol();
    frameLayout.add(chartData.getResultsTable());
    frame.add(frameLayout);
    layout.addRow();
    layout.addCol();
    layout.add(frame);
  }

    // Builds the per-executive productivity query for the requested filters and date range
    private String getProductividadSentence() {
        // Every WHERE condition below ends with "And"; the date range is always appended last
        // without one, so new filters must go before it and keep the trailing "And".
        String sentence = "SELECT ";
        sentence += "\ta.IdEjecutivo As IdEjecutivo, ";
        sentence += "\tConcat_ws(' ', b.Nombre, b.Paterno, b.Materno) As Ejecutivo, ";
        sentence += "  SUM(a.Prospectos) AS Prospectos, ";
        sentence += "  SUM(a.Intentados) AS Intentados, ";
        // Average minutes per attempt, computed in SQL as total attempt minutes divided by the
        // attempt count for each executive.
        sentence += "  (SUM(a.IntentadosMinutos)/SUM(a.Intentados)) AS TiempoIntento, ";
        sentence += "  SUM(a.Inactivos) AS Inactivos ";
        sentence += "FROM ";
        // When idSwitchEmbudo is valid, the query reads the table with the "Embudo" suffix instead
        // of the base table.
        sentence += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ?"Embudo" :"") + " a, " + this.database + ".Ejecutivos b ";
        // The distributor table is joined only when a filter needs its columns; the same test at
        // the WHERE clause adds the join condition, so the two must stay identical.
        if(this.isValidParameter("IdMarca") || (this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) || this.isValidParameter("IdDistribuidor") || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza")  || this.isValidParameter("IdRegion"))
          sentence += ", sicopdb.Distribuidores x ";
        if(this.isValidParameter("IdRegion"))
          sentence += ", sicopdb.Plazas pl ";
        // For Stellantis both the car table and the brand table are joined; otherwise the car
        // table is joined only to filter by IdMarcaAuto.
        if (this.isStellantis())
          sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au " + ", sicopdb.Marcas m ";
        else if (this.isValidParameter("IdMarcaAuto"))
          sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        if(this.isValidParameter("IdTipoDeVenta"))
          sentence += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        sentence += "WHERE ";
        sentence += "  a.IdEjecutivo = b.IdEjecutivo And ";
        if(this.isValidParameter("IdMarca") || (this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) || this.isValidParameter("IdDistribuidor") || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza")  || this.isValidParameter("IdRegion"))
          sentence += "  a.IdDistribuidor = x.IdDistribuidor And ";
        if (this.isValidParameter("IdMarca"))
          sentence += "  x.IdMarca = '" + this.escapeSql(this.getParameter("IdMarca")) + "' And ";
        if (this.isStellantis()) {
          sentence += "  a.IdAuto = au.IdAuto And ";
          sentence += "  au.IdMarca = m.IdMarca And ";
          sentence += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And ";
          if (this.isValidParameter("grupoStellantis"))
            sentence += "  m.IdMarcaSegmentacion = '" + this.escapeSql(this.getParameter("grupoStellantis")) + "' And ";
          if (this.isValidParameter("IdMarcaAuto"))
            sentence += "  au.IdMarca = '" + this.escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
          sentence += "  a.IdAuto = au.IdAuto And ";
          sentence += "  au.IdMarca = '" + this.escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }
        if(this.isValidParameter("IdDistribuidor"))
          sentence += "  a.IdDistribuidor = '" + this.escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        if(this.isValidParameter("IdFuente"))
          sentence += "  a.IdFuente In ('" + this.escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        if (this.isValidParameter("IdSubcampana"))
          sentence += "  a.IdSubcampana In ('" + this.escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        if(this.isValidParameter("IdPauta"))
            sentence += "  a.IdPauta = '" + this.escapeSql(this.getParameter("IdPauta")) + "' And ";
        if(this.isValidParameter("IdOfertaComercial"))
            sentence += "  a.IdOfertaComercial = '" + this.escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        // The three system parameters are tested in order and only the first enabled one applies:
        // exact match, lead flag plus type, or a funnel inclusion or exclusion.
        if("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista"))) {
          if(this.isValidParameter("IdTipoPrimerContacto"))
              sentence += "  a.IdTipoPrimerContacto = '" + this.escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
        } else if("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContacto"))) {
          if(this.isValidParameter("IdTipoPrimerContacto")) {
              // Parameter comes as "<lead flag>-<first contact type id>"
              String datosPrimerContacto[] = this.getParameter("IdTipoPrimerContacto").split("-");
              sentence += "  a.IdTipoPrimerContacto = '" + this.escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ?"1" :"0") + " And ";
          } else
              sentence += " a.Lead = 1 And ";
        } else if("1".equals(this.getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoFunnel")) && this.isValidParameter("IdTipoPrimerContacto") && !"".equals(this.getParameter("IdTipoPrimerContacto"))) {
            // "1" excludes the fixed first-contact type with <>; any other non-empty value selects
            // only that type.
            sentence += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ?"<>" :"=") + " 'TPC0000002' And ";
        }

        if(this.isValidParameter("IdHorario"))
            sentence += "  b.IdHorario = '" + this.escapeSql(this.getParameter("IdHorario")) + "' And ";
        // Read through the origin variant of the system parameter; when it is enabled and no
        // IdOrigenCaida is given, rows are limited to OrigenCaida '1'.
        if("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC","SegCarteraLeadNoVendidos"))) {
            if(this.isValidParameter("IdOrigenCaida"))
                sentence += "  a.OrigenCaida = '" + this.escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            else
                sentence += "  a.OrigenCaida = '1' And ";
        }
        if(this.isValidParameter("filtroHintCard"))
            sentence += "  a.HintCard = '" + this.escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        if(this.isValidParameter("filtroConsultaHintCard"))
            sentence += "  a.ConsultaHintCard = '" + this.escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        // Applies only when the new CAC flow is on and the page is an intermediate BDC; otherwise
        // the parameter is ignored.
        if(this.isValidParameter("filtroOrigenCAC") && this.nuevoFlujoCac && this.isBDCIntermedio)
          sentence += "  a.OrigenCAC = '" + this.escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        // The session value is inserted without quoting, so it must already be an SQL list; an
        // empty value skips the filter.
        if (this.CambiosCAC && !"".equals(this.getSessionVariable("Subcampanas"))) {
            sentence += " a.IdSubcampana in (" + this.getSessionVariable("Subcampanas") + ") And ";
        }
        if(this.isValidParameter("IdEstadoDistribuidor"))
            sentence += " x.IdEstado = '" + this.escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        if(this.isValidParameter("IdPlaza"))
            sentence += " x.IdPlaza = '" + this.escapeSql(this.getParameter("IdPlaza")) + "' And ";
        // Region filtering joins distributors to plazas; the plaza table was added to FROM under
        // the same test.
        if(this.isValidParameter("IdRegion")) {
          sentence += " x.IdPlaza = pl.IdPlaza And ";
          sentence += " pl.IdRegion = '" + this.escapeSql(this.getParameter("IdRegion")) + "' And ";
        }
        if(this.isValidParameter("IdTipoDeVenta")) {
            sentence += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sentence += "  tv.Nombre = '" + this.escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }
        // With a distributor list, leads come from the listed distributors and executives from
        // distribuidorOrigen; otherwise executives come from the session distributor, plus the BDC
        // origin distributor under the new CAC flow.
        if(this.ids.length() > 0) {
            sentence += "  a.IdDistribuidor In (" + this.ids + ") And ";
            sentence += "  b.IdDistribuidor = '" + this.distribuidorOrigen + "' And ";
        } else if(this.nuevoFlujoCac && this.isBDCIntermedio) {
          sentence += "  b.IdDistribuidor In ('" + this.getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else
            sentence += "  b.IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "' And ";
        // Covers del from midnight through al at 23:59:59; del "2024-01-01" and al "2024-01-31"
        // span the whole month.
        sentence += "  a.Fecha Between '" + this.escapeSql(this.del) + " 00:00:00' And '" + this.escapeSql(this.al) + " 23:59:59' ";
        sentence += "Group By ";
        // Grouping by executive gives one row per executive, and the SUMs above are totals per
        // executive.
        sentence += "\ta.IdEjecutivo;";
        return sentence;
    }

    // Escapes a value for use inside a quoted SQL string literal
    private String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b; null is returned as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Without a details URL every count is written as plain text.
     */
    private TableView getProductividadDataTable(String id, ConnectionManager connectionManager, String sentence) {
        return this.getProductividadDataTable(id, connectionManager, sentence, null);
    }

    /**
     * The five column widths add up to 100 percent; the row values below must be set in the same
     * order as these columns.
     */
    private TableView getProductividadDataTable(String id, ConnectionManager connectionManager, String sentence, String URLdetails) {
        TableView tableView = new TableView(id + "ProductividadTable");
        tableView.addColumn(id + "Ejecutivo", "Ejecutivo", 50.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Left);
        tableView.addColumn(id + "Prospectos", "Prospectos", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        tableView.addColumn(id + "Intentados", "Intentados", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        tableView.addColumn(id + "TiempoIntento", "Tiempo Intento", 20.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        tableView.addColumn(id + "Inactivos", "Inactivos", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
        try {
            // When executeQuery returns false the table keeps only its headers.
            if (connectionManager.executeQuery(sentence)) {
                while (connectionManager.next()) {
                    tableView.addRow();
                    String idEjecutivo = connectionManager.getString("IdEjecutivo");
                    String ejecutivo = connectionManager.getString("Ejecutivo");
                    tableView.setValue(ejecutivo);
                    this.setValue(tableView, ejecutivo, connectionManager.getString("Prospectos"), idEjecutivo, "Prospecto", URLdetails);
                    this.setValue(tableView, ejecutivo, connectionManager.getString("Intentados"), idEjecutivo, "Intentado", URLdetails);
                    // TiempoIntento is read as a double of minutes and shown as elapsed time, not
                    // as a link.
                    tableView.setValue(this.getMinutesToElapsedTime(connectionManager.getDouble("TiempoIntento")));
                    this.setValue(tableView, ejecutivo, connectionManager.getString("Inactivos"), idEjecutivo, "Inactivo", URLdetails);
                }
            }
        } catch (Exception exception) {
            // An exception is logged and the table is still returned, holding any rows added
            // before the failure.
            this.registerError("getProductividadDataTable", exception);
        }
        return tableView;
    }

    // Writes the value into the table, as a link to the details dialog when a details URL is given and the value is non-zero
    private void setValue(TableView tableView, String titulo, String value, String idEjecutivo, String indicador, String URLdetails) {
        // Empty, null and "0" values are never linked, so a zero count opens no details dialog.
        if(URLdetails != null && !"".equals(URLdetails) && value != null && !"".equals(value) && !"0".equals(value)) {
            HTMLTd td = tableView.setValue(value);
            td.openModalDialog("onclick", titulo, URLdetails);
            // These parameters tell the details page to list one executive's records for the given
            // indicator.
            td.addParameter("detalleProductividad", "1");
            td.addParameter("IdEjecutivoDetProd", idEjecutivo);
            td.addParameter("IndicadorDetProd", indicador);
            td.addLink();
            this.addParameters(td);
        } else
            tableView.setValue(value);
    }

    /**
     * Wraps the productivity table in a titled frame added as one new row of layout.
     */
    protected void addProductividadData(String id, String label, Layout layout, ConnectionManager connectionManager) {
        Layout frameLayout = new Layout();
        frameLayout.addRow();
        frameLayout.addCol();
        // Corporate sessions without corporate details get a table with no links; all others link
        // counts to the details page.
        if ((this.getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && !this.showDetallesCorporativo()) {
            frameLayout.add(this.getProductividadDataTable(id, connectionManager, this.getProductividadSentence()));
        } else {
            frameLayout.add(this.getProductividadDataTable(id, connectionManager, this.getProductividadSentence(), this.getURL("analisis/diario/bdc/detalles.html")));
        }
        Frame productividadFrame = new Frame(id + "Frame", label);
        productividadFrame.add(frameLayout);
        layout.addRow();
        layout.addCol();
        layout.add(productividadFrame);
    }

}
