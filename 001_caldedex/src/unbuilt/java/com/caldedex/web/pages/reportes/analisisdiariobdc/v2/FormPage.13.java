/*
 * Builds the daily BDC analysis report page from three kinds of pieces: doughnut charts,
 * horizontal bar charts and a per-executive productivity table. Each chart and table is wrapped in
 * a titled frame. Each chart method picks a SQL sentence from the dimension and indicator, loads
 * it through the caller's ConnectionManager into ChartPieData, and attaches a cell hook that adds
 * indicator, dimension and filter parameters for the drill-down pages. The productivity sentence
 * is assembled from request parameters, system parameters and fields such as del, al, database,
 * ids and distribuidorOrigen. Those fields, including the date range that getPeriodo sets, must be
 * filled before addProductividadData runs. Drill-down targets depend on whether the session
 * distributor id equals the brand id followed by "000".
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartPieData;
import com.caldedex.web.common.CALDEDEXCommonPage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page class for the daily BDC analysis report: charts, productivity table and the SQL sentences behind them.
 */
public class FormPage
    extends CALDEDEXCommonPage {

  /**
   * Read once per page instance when the field initializers run, right after the superclass
   * constructor. Only the exact value "1" enables the new CAC flow, which together with
   * isBDCIntermedio widens the executive distributor filter and allows the filtroOrigenCAC filter.
   */
  protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
  /**
   * Second distributor id accepted for executives under the new CAC flow when no explicit ids list
   * is set.
   */
  protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
  /**
   * Start and end dates set by getPeriodo; the productivity sentence covers del 00:00:00 through
   * al 23:59:59, so both must be set before it is built.
   */
  protected String del;
  protected String al;

  protected DimensionesADBDC dimensionRequest;
  protected String database;
  protected String brandDatabase;
  /**
   * Quoted, comma-separated distributor id list placed inside an IN clause; when non-empty it also
   * switches the executive filter from the session distributor to distribuidorOrigen.
   */
  protected String ids;
  protected String distribuidorOrigen;
  protected boolean CambiosCAC;

  /**
   * Period kinds; getTipoPeriodo maps the numeric request code back to a constant.
   */
  public enum TipoPeriodo {
    Hoy(1),
    Semana(2),
    Mes(3),
    Bimestre(4),
    Trimestre(5),
    Semestre(6),
    PeriodoAbierto(10)
    ;

    private int value;

    TipoPeriodo(int value) {
      this.value = value;
    }

    /**
     * Codes 2 to 6 and 10 map to their constant; 1 and any other value, such as 7 or 0, fall to
     * Hoy.
     */
    public static TipoPeriodo getTipoPeriodo(int value) {
      switch (value) {
        case 2:
          return Semana;
        case 3:
          return Mes;
        case 4:
          return Bimestre;
        case 5:
          return Trimestre;
        case 6:
          return Semestre;
        case 10:
          return PeriodoAbierto;
        default:
          return Hoy;
      }
    }
  }

  /**
   * Comma-separated list spliced as it stands into an IN clause of the productivity sentence, in
   * the branch that joins Autos and Marcas.
   */
  protected String idsMarcasStellantisValidas = "";
  /**
   * Evaluated once during field initialization, before initRequestData in the constructor runs.
   */
  protected boolean isBDCIntermedio = isBDCIntermedio();

  /**
   * Chooses drill-down URLs, attaches the cell hook, picks a sentence and loads its rows. It then
   * stacks the doughnut chart above its results table in a frame appended to layout.
   */
  protected void addPieChart(String id, String title, Layout layout, ConnectionManager connection,
                             DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean allDetails) {
    Frame frame;
    Chart chart;
    ChartOptions options;
    ChartPieData data;
    Layout content;
    String sentence;

    frame = new Frame(id + "Frame", title);
    chart = new Chart(id + "Chart", title, "600px", "300px");

    layout.addRow();
    layout.addCol();

    options = new ChartOptions();
    options.setLegendParameters(false);

    // When the session distributor id equals the brand id followed by "000" (brand "12" gives
    // "12000") and showDetallesCorporativo() is false, only the all-details URL is given;
    // otherwise the per-item detail page comes first.
    if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !showDetallesCorporativo()) {
      data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
    } else {
      data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/detalles.html"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
    }

    // Hook run for each data cell so the drill-down request carries the indicator and dimension
    // ordinals, the TotalGeneralFecha request value, total type "P", the current SQL date-time and
    // the page's shared filter parameters.
    data.setProcess(new ChartDailyEvolutionProcessData() {
      @Override
      public void processCellData(HTMLTd cell) {
        cell.addParameter("Indicador", indicador.ordinal());
        cell.addParameter("Dimension", dimension.ordinal());
        cell.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
        cell.addParameter("TotalTipo", "P");
        cell.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
        FormPage.this.addParameters(cell);
      }
    });

    // Sales-type indicators on the Auto dimension use the dedicated sales sentence only when the
    // SegAutoVentas system parameter is exactly "1".
    if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas"))
        && dimension == DimensionesADBDC.Auto && (indicador == IndicadoresADBDC.Ventas
        || indicador == IndicadoresADBDC.VentasFacturadas || indicador == IndicadoresADBDC.EntregasFisicas)) {
      sentence = getSentenceVentas(indicador);
    } else {
      // Dimensions with their own sentence, selected by ordinal
      switch (dimension.ordinal()) {
        // Matching is by ordinal, so reordering or inserting constants in DimensionesADBDC changes
        // which sentence these cases pick.
        case 6:
        case 7:
        case 11:
          sentence = getSentenceTipoDeRechazo(dimension, indicador);
          break;
        case 18:
          sentence = getSentenceStatus(indicador);
          break;
        default:
          sentence = getSentenceParticipacion(dimension, indicador);
          break;
      }
    }

    // Runs the chosen sentence on the caller's connection; both the chart data and the results
    // table come from this load.
    data.addData(connection, sentence);

    chart.createChart(CommonConstants.ChartStyle.Doughnut, data.getData(), options);

    content = new Layout();
    // Fixed 320px row for the 300px-high chart, then an auto-sized row for the table.
    content.addRow("320px");
    content.addCol();
    content.add(chart);
    content.addRow();
    content.addCol();
    content.add(data.getResultsTable());

    frame.add(content);

    layout.addRow();
    layout.addCol();
    layout.add(frame);
  }

  /**
   * Shortcut with ejecutivosAgencia false and graficaEjecutivos20 0.
   */
  protected void addHorizontalBarChart(String id, String title, Layout layout, ConnectionManager connection,
                                       DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean allDetails) {
    addHorizontalBarChart(id, title, layout, connection, dimension, indicador, false, allDetails);
  }

  /**
   * Shortcut with graficaEjecutivos20 0.
   */
  protected void addHorizontalBarChart(String id, String title, Layout layout, ConnectionManager connection,
                                       DimensionesADBDC dimension, IndicadoresADBDC indicador,
                                       boolean ejecutivosAgencia, boolean allDetails) {
    addHorizontalBarChart(id, title, layout, connection, dimension, indicador, ejecutivosAgencia, 0, allDetails);
  }

  /**
   * Shortcut with ejecutivosAgencia false.
   */
  protected void addHorizontalBarChart(String id, String title, Layout layout, ConnectionManager connection,
                                       DimensionesADBDC dimension, IndicadoresADBDC indicador,
                                       int graficaEjecutivos20, boolean allDetails) {
    addHorizontalBarChart(id, title, layout, connection, dimension, indicador, false, graficaEjecutivos20, allDetails);
  }


  /**
   * Follows the same flow as addPieChart but draws a horizontal bar chart with the y-axis option
   * off and x ticks starting at 0. ejecutivosAgencia selects the sentence and graficaEjecutivos20
   * selects the detail target.
   */
  protected void addHorizontalBarChart(String id, String title, Layout layout, ConnectionManager connection,
                                       DimensionesADBDC dimension, IndicadoresADBDC indicador,
                                       boolean ejecutivosAgencia, int graficaEjecutivos20, boolean allDetails) {
    Frame frame;
    Chart chart;
    ChartOptions options;
    ChartPieData data;
    Layout content;

    frame = new Frame(id + "Frame", title);
    chart = new Chart(id + "Chart", title, "600px", "360px");

    layout.addRow();
    layout.addCol();

    options = new ChartOptions();
    options.setLegendParameters(false);
    options.setYAxesOption(false);
    options.addXAxesOption("ticks", "{min:0}");

    if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !showDetallesCorporativo()) {
      data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
    } else {
      // 0 uses the standard detail page, 1 the graficaejecutivos20 page, and any other value, such
      // as 2, the standard page with an extra true flag.
      switch (graficaEjecutivos20) {
        case 0:
          data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/detalles.html"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
          break;
        case 1:
          data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/graficaejecutivos20.html"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
          break;
        default:
          data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/detalles.html"), getURL("analisis/diario/bdc/alldetalles.html"), true, allDetails);
          break;
      }
    }

    // Unlike the URL choice above, this ignores showDetallesCorporativo(). Any brand-level session
    // viewing attempts by distributor gets attempt times shown.
    if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))
        && dimension == DimensionesADBDC.Distribuidor
        && indicador == IndicadoresADBDC.Intentados) {
      data.setMostrarTiempoIntentos(true);
    }

    data.setProcess(new ChartDailyEvolutionProcessData() {
      @Override
      public void processCellData(HTMLTd cell) {
        cell.addParameter("Indicador", indicador.ordinal());
        cell.addParameter("Dimension", dimension.ordinal());
        cell.addParameter("ejecutivosAgencia", ejecutivosAgencia);
        cell.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
        cell.addParameter("TotalTipo", "P");
        cell.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
        // The second argument is false only when graficaEjecutivos20 is 2; 0 and 1 pass true.
        FormPage.this.addParameters(cell, graficaEjecutivos20 != 2);
      }
    });

    // On the participation path ejecutivosAgencia is always false, and that value is what the
    // three-argument overload receives.
    data.addData(connection, ejecutivosAgencia
        ? getSentenceEjecutivos20(dimension, indicador)
        : getSentenceParticipacion(dimension, indicador, ejecutivosAgencia));

    chart.createChart(CommonConstants.ChartStyle.HorizontalBar, data.getData(), options);

    content = new Layout();
    content.addRow("360px");
    content.addCol();
    content.add(chart);
    content.addRow();
    content.addCol();
    content.add(data.getResultsTable());

    frame.add(content);

    layout.addRow();
    layout.addCol();
    layout.add(frame);
  }

  /**
   * Builds one SELECT grouped by executive. Each optional filter appends a condition ending in
   * "And ", so the closing date-range clause ends the chain. The FROM aliases x, pl, au, m and tv
   * are added only under the same parameters that later use them.
   */
  private String getProductividadSentence() {
    String s;

    s = "SELECT ";

      s += "\ta.IdEjecutivo As IdEjecutivo, ";
      s += "\tConcat_ws(' ', b.Nombre, b.Paterno, b.Materno) As Ejecutivo, ";
      s += "  SUM(a.Prospectos) AS Prospectos, ";
      s += "  SUM(a.Intentados) AS Intentados, ";
      // Average minutes per attempt: 90 minutes over 30 attempts gives 3.
      s += "  (SUM(a.IntentadosMinutos)/SUM(a.Intentados)) AS TiempoIntento, ";
      s += "  SUM(a.Inactivos) AS Inactivos ";
      s += "FROM ";
      // The Embudo variant of the table is read whenever idSwitchEmbudo is a valid parameter.
      s += "  " + database + ".AnalisisDiarioBDC" + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, ";
      s += database + ".Ejecutivos b ";

      // Distribuidores x is joined whenever a brand, distributor, state, plaza or region filter is
      // present, or the requested dimension is Distribuidor; the conditions below on x rely on
      // this join.
      if (isValidParameter("IdMarca")
          || isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor
          || isValidParameter("IdDistribuidor") || isValidParameter("IdMarca")
          || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza")
          || isValidParameter("IdRegion")) {
        s += ", sicopdb.Distribuidores x ";

        if (isValidParameter("IdRegion")) {
          s += ", sicopdb.Plazas pl ";
        }
      }

      // Autos and Marcas are joined here so the brand list and the optional segment and car-brand
      // filters below can apply; otherwise Autos is joined only for IdMarcaAuto.
      if (isStellantis()) {
        s += ", sicopdb" + getSeminuevos() + ".Autos au ";
        s += ", sicopdb.Marcas m ";
      } else if (isValidParameter("IdMarcaAuto")) {
        s += ", sicopdb" + getSeminuevos() + ".Autos au ";
      }

      if (isValidParameter("IdTipoDeVenta")) {
        s += ", " + brandDatabase + ".TiposDeVenta tv ";
      }

      s += "WHERE ";
      s += "  a.IdEjecutivo = b.IdEjecutivo And ";

      if (isValidParameter("IdMarca")
          || isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor
          || isValidParameter("IdDistribuidor") || isValidParameter("IdMarca")
          || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza")
          || isValidParameter("IdRegion")) {
        s += "  a.IdDistribuidor = x.IdDistribuidor And ";
      }

      if (isValidParameter("IdMarca")) {
        s += "  x.IdMarca = '" + escapeSqlLiteral(getParameter("IdMarca")) + "' And ";
      }

      if (isStellantis()) {
        s += "  a.IdAuto = au.IdAuto And ";
        s += "  au.IdMarca = m.IdMarca And ";
        s += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

        if (isValidParameter("grupoStellantis")) {
          s += "  m.IdMarcaSegmentacion = '" + escapeSqlLiteral(getParameter("grupoStellantis")) + "' And ";
        }

        if (isValidParameter("IdMarcaAuto")) {
          s += "  au.IdMarca = '" + escapeSqlLiteral(getParameter("IdMarcaAuto")) + "' And ";
        }
      } else if (isValidParameter("IdMarcaAuto")) {
        s += "  a.IdAuto = au.IdAuto And ";
        s += "  au.IdMarca = '" + escapeSqlLiteral(getParameter("IdMarcaAuto")) + "' And ";
      }

      if (isValidParameter("IdDistribuidor")) {
        s += "  a.IdDistribuidor = '" + escapeSqlLiteral(getParameter("IdDistribuidor")) + "' And ";
      }

    if (isValidParameter("IdFuente")) {
      // After escaping, commas become quote-comma-quote, so "A,B" yields In ('A','B').
      s += "  a.IdFuente In ('" + escapeSqlLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }

    if (isValidParameter("IdSubcampana")) {
      s += "  a.IdSubcampana In ('" + escapeSqlLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }

    if (isValidParameter("IdPauta")) {
      s += "  a.IdPauta = '" + escapeSqlLiteral(getParameter("IdPauta")) + "' And ";
    }

    if (isValidParameter("IdOfertaComercial")) {
      s += "  a.IdOfertaComercial = '" + escapeSqlLiteral(getParameter("IdOfertaComercial")) + "' And ";
    }

    if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        s += "  a.IdTipoPrimerContacto = '" + escapeSqlLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        // Format "<lead>-<IdTipoPrimerContacto>"
        String[] datosPrimerContacto =  getParameter("IdTipoPrimerContacto").split("-");
        // A prefix of "1" sets Lead = 1 and any other prefix Lead = 0; "0-ABC" filters on ABC with
        // Lead = 0.
        s += "  a.IdTipoPrimerContacto = '" + escapeSqlLiteral(datosPrimerContacto[1]) + "' And Lead = "+ ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
      }else{
        // Without a chosen first-contact type this mode still limits rows to leads.
        s += " a.Lead = 1 And ";
      }
    } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) && isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
      // Parameter "1" excludes the TPC0000002 type; any other non-empty value keeps only that
      // type.
      s += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
    }

    if (isValidParameter("IdHorario")) {
        s += "  b.IdHorario = '" + escapeSqlLiteral(getParameter("IdHorario")) + "' And ";
    }

    // This flag is read through getParametroDeSistemaOrigen rather than getParametroDeSistema.
    if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
      if (isValidParameter("IdOrigenCaida")) {
        s += "  a.OrigenCaida = '" + escapeSqlLiteral(getParameter("IdOrigenCaida")) + "' And ";
      } else{
        s += "  a.OrigenCaida = '1' And "; // Default origin filter
      }
    }

    if (isValidParameter("filtroHintCard")) {
      s += "  a.HintCard = '" + escapeSqlLiteral(getParameter("filtroHintCard")) + "' And ";
    }

    if (isValidParameter("filtroConsultaHintCard")) {
      s += "  a.ConsultaHintCard = '" + escapeSqlLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
    }

    // The origin filter applies only under the new CAC flow on an intermediate BDC.
    if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
      s += "  a.OrigenCAC = '" + escapeSqlLiteral(getParameter("filtroOrigenCAC")) + "' And ";
    }

    if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      s += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
    }

    if (isValidParameter("IdEstadoDistribuidor")) {
      s += " x.IdEstado = '" + escapeSqlLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
    }

    if (isValidParameter("IdPlaza")) {
      s += " x.IdPlaza = '" + escapeSqlLiteral(getParameter("IdPlaza")) + "' And ";
    }

    if (isValidParameter("IdRegion")) {
      s += " x.IdPlaza = pl.IdPlaza And ";
      s += " pl.IdRegion = '" + escapeSqlLiteral(getParameter("IdRegion")) + "' And ";
    }

    if (isValidParameter("IdTipoDeVenta")) {
      s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      s += "  tv.Nombre = '" + escapeSqlLiteral(getParameter("IdTipoDeVenta")) + "' And ";
    }

    // With an explicit id list, rows come from those distributors and executives from
    // distribuidorOrigen. Otherwise executives belong to the session distributor, plus
    // idDistribuidorBDCOrigen under the new CAC flow on an intermediate BDC.
    if (ids.length() > 0) {
      s += "  a.IdDistribuidor In (" +  ids + ") And ";
      s += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
    } else {
      if (nuevoFlujoCac && isBDCIntermedio) {
        s += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
      } else {
        s += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
      }
    }
    // Whole days: both ends are inclusive to the second.
    s += "  a.Fecha Between '" + escapeSqlLiteral(del) + " 00:00:00' And '" + escapeSqlLiteral(al) + " 23:59:59' ";
    s += "Group By ";
    s += "\ta.IdEjecutivo;";

    return s;
  }

  /**
   * Doubles backslashes, then single quotes, so a value stays inside its quoted literal: O'Hara
   * becomes O''Hara. Null passes through as null.
   */
  private static String escapeSqlLiteral(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Table without drill-down links, since setValue links nothing when URLdetails is null.
   */
  private TableView getProductividadDataTable(String id, ConnectionManager connection, String sentence) {
    return getProductividadDataTable(id, connection, sentence, null);
  }

  /**
   * Columns are declared in the order the values are set per row; changing one order without the
   * other shifts values into the wrong columns. Any exception during the query is logged through
   * registerError, and the rows read so far are returned.
   */
  private TableView getProductividadDataTable(String id, ConnectionManager connection, String sentence, String URLdetails) {
    TableView table = new TableView(id + "ProductividadTable");
    table.addColumn(id + "Ejecutivo", "Ejecutivo", 50.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Left);
    table.addColumn(id + "Prospectos", "Prospectos", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
    table.addColumn(id + "Intentados", "Intentados", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
    table.addColumn(id + "TiempoIntento", "Tiempo Intento", 20.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);
    table.addColumn(id + "Inactivos", "Inactivos", 10.0, TableView.ColumnWidthUnit.Percent, CommonConstants.AlignType.Right);

    try {
      if (connection.executeQuery(sentence)) {
        while (connection.next()) {
          table.addRow();

          String idEjecutivo = connection.getString("IdEjecutivo");
          String ejecutivo = connection.getString("Ejecutivo");
          table.setValue(ejecutivo);

          setValue(table, ejecutivo, connection.getString("Prospectos"), idEjecutivo, "Prospecto", URLdetails);
          setValue(table, ejecutivo, connection.getString("Intentados"), idEjecutivo, "Intentado", URLdetails);

          // TiempoIntento is read as a double of minutes and shown formatted as elapsed time.
          table.setValue(getMinutesToElapsedTime(connection.getDouble("TiempoIntento")));

          setValue(table, ejecutivo, connection.getString("Inactivos"), idEjecutivo, "Inactivo", URLdetails);
        }
      }
    } catch (Exception e) {
      registerError("getProductividadDataTable", e);
    }

    return table;
  }

  /**
   * Links a cell to the detail dialog only when a URL is given and the value is present and not
   * "0", so zero counts stay plain text. The dialog request carries detalleProductividad 1, the
   * executive id and the indicator name along with the shared filters.
   */
  private void setValue(TableView table, String titulo, String value, String idEjecutivo, String indicador, String URLdetails) {
    if (URLdetails != null && !"".equals(URLdetails) && value != null && !"".equals(value) && !"0".equals(value)) {
      HTMLTd cell = table.setValue(value);
      cell.openModalDialog("onclick", titulo, URLdetails);

      cell.addParameter("detalleProductividad", "1");

      cell.addParameter("IdEjecutivoDetProd", idEjecutivo);
      cell.addParameter("IndicadorDetProd", indicador);

      cell.addLink();

      addParameters(cell);
    } else {
      table.setValue(value);
    }

  }

  /**
   * Builds the productivity table inside a titled frame appended to layout. The sentence reads
   * del, al and the other fields, so getPeriodo and request setup must come first.
   */
  protected void addProductividadData(String id, String title, Layout layout, ConnectionManager connection) {
    Frame productividadFrame;
    Layout content;

    content = new Layout();
    content.addRow();
    content.addCol();

    // Brand-level sessions without corporate details get a table with no drill-down links.
    if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !showDetallesCorporativo()) {
      content.add(getProductividadDataTable(id, connection, getProductividadSentence()));
    } else {
      content.add(getProductividadDataTable(id, connection, getProductividadSentence(), getURL("analisis/diario/bdc/detalles.html")));
    }

    productividadFrame = new Frame(id + "Frame", title);
    productividadFrame.add(content);

    layout.addRow();
    layout.addCol();
    layout.add(productividadFrame);
  }

  /**
   * Delegates with isJavaScriptRsponse false.
   */
  public FormPage(HttpServletRequest request, HttpServletResponse response) {
    this(request, response, false);
  }

  /**
   * The superclass is built first, then the field initializers run, then styles and chart scripts
   * are registered. initRequestData runs last, after nuevoFlujoCac and isBDCIntermedio are already
   * set.
   */
  public FormPage(HttpServletRequest request, HttpServletResponse response, boolean isJavaScriptRsponse) {
    super(request, response, "applications/app.png", "Analisis Diario BDC", "IdDistribuidor");

    addLink(getStyle("carditem.css"));
    addLink(getStyle("tableview.css"));
    addScriptReference(getURL("scripts/jquery.js"));
    addScriptReference(getURL("scripts/jquery.min.js"));
    addScriptReference("https://cdnjs.cloudflare.com/ajax/libs/d3/3.5.17/d3.js");
    addLink("https://cdnjs.cloudflare.com/ajax/libs/c3/0.4.18/c3.css");
    addScriptReference("https://cdnjs.cloudflare.com/ajax/libs/c3/0.4.18/c3.js");

    initRequestData();
  }

  /**
   * Sets the shared del and al fields and returns a label made of the period name, del, " al " and
   * al. Hoy uses today for both dates. Semana through Semestre start at getCurrentSQLFirstDate for
   * that period and end today. PeriodoAbierto takes FechaDel and FechaAl from the request.
   */
  protected String getPeriodo(TipoPeriodo tipoPeriodo) {
    switch (tipoPeriodo) {
      case Hoy:
        del = al = getCurrentSQLDate();
        break;
      case Semana:
      case Mes:
      case Bimestre:
      case Trimestre:
      case Semestre:
        del = getCurrentSQLFirstDate(tipoPeriodo, getCurrentSQLDate());
        al = getCurrentSQLDate();
        break;
      default:
        del = getParameterDate("FechaDel");
        al = getParameterDate("FechaAl");
        break;
    }

    return tipoPeriodo.name() + ": " + del + " al " + al;
  }
}
