/*
 * Builds the SQL text for two daily evolution reports. The first counts prospects per day of their
 * attempt date. The second sums an indicator per day from the inactive-records log. Both builders
 * share one shape: a comma-join From list that grows with the active filters, then a Where chain
 * of "condition And " fragments taken from request, system and session values, closed by a date
 * range that carries no trailing And, then Group By and Order By on year, month and day. Both read
 * fields such as database, ids and distributor ids, which the caller must fill before calling. ids
 * must be non-null, because its length is read.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;

/*
 * Builds the SQL text for the daily BDC evolution reports: the per-day count
 * of attempted prospects, and the inactive-records report. It also holds the operations
 * enum and a helper that forwards to the detail query.
 */
public class FormPage extends CALDEDEXCommonPage {
  /**
   * Read once when the object is built, and true only when the system parameter is exactly "1".
   * Together with isBDCIntermedio it enables the OrigenCAC filter. It also widens the executive's
   * distributor match to a two-value In list.
   */
  protected final boolean nuevoFlujoCac = "1".equals(this.getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
  /**
   * The second distributor id in that two-value In list, beside the session distributor.
   */
  protected final String idDistribuidorBDCOrigen = this.getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

  /**
   * When this equals Distribuidor and IdDimension is given, IdDimension takes the place of
   * IdDistribuidor in the distributor filter.
   */
  protected DimensionesADBDC dimensionRequest;

  /**
   * Aggregation choice passed to getIndicador; the inactive-records builder below always asks for
   * Sum.
   */
  public enum OperacionesADBDC {
    Sum,
    Avg
  }

  /**
   * Schema prefix for the BDC tables (prospects, daily analysis, executives), concatenated as is
   * into the From list; brandDatabase prefixes TiposDeVenta.
   */
  protected String database;
  protected String brandDatabase;

  /**
   * A ready-made SQL value list placed verbatim inside In (...). A non-empty value also makes the
   * executive filter compare against distributorOrigen instead of the session distributor.
   */
  protected String ids;
  protected String distribuidorOrigen;
  /**
   * When true and the session holds a non-empty Subcampanas value, that session text is placed
   * verbatim inside an In list.
   */
  protected boolean CambiosCAC;

  /**
   * Placed verbatim in m.IdMarca In (...) whenever isStellantis() is true, so it must already hold
   * a comma-separated SQL list by then.
   */
  protected String idsMarcasStellantisValidas = "";
  /**
   * Evaluated once during field initialization, not on each query build.
   */
  protected boolean isBDCIntermedio = isBDCIntermedio();

  /**
   * del and al are placed without quotes or times, so the caller passes them already as SQL
   * literals or expressions. The inactive-records builder below wraps its bounds itself.
   */
  protected String getEvolucionDiariaIntentadosSentence(String del, String al) {
    String sql = "Select ";
    // One row per calendar day of b.IntentadoFecha. Indicador is the number of joined prospect
    // rows that day.
    sql += "YEAR(b.IntentadoFecha) AS Periodo, MONTH(b.IntentadoFecha) AS Mes, DAY(b.IntentadoFecha) AS Dia, Count(a.IdProspecto) AS Indicador ";
    sql += "From ";
    sql += "  " + database + ".ProspectosBDC a, " + database + ".AnalisisDiarioBDCProspectos b, ";
    // Distribuidores is joined twice: e for the prospect's distributor (a) and ee for the analysis
    // row's distributor (b).
    sql += "  " + database + ".Ejecutivos c, sicopdb" + this.getSeminuevos() + ".Autos d, sicopdb.Distribuidores e, sicopdb.Distribuidores ee ";
    // Each table added to From here has its join condition added under the same test in the Where
    // part. Plazas pairs with the IdRegion conditions further down. Without that pairing, the
    // comma join would multiply rows.
    if (isValidParameter("IdRegion")) {
      sql += ", sicopdb.Plazas pl ";
    }
    // With isStellantis() the Autos and Marcas tables are always joined. Otherwise Autos is joined
    // only for an IdMarcaAuto filter. The Where section repeats exactly these tests.
    if (isStellantis()) {
      sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      sql += ", sicopdb.Marcas m ";
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
        sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      }
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += ", " + brandDatabase + ".TiposDeVenta tv ";
    }
    sql += "Where ";
    // Read from the origin system parameters rather than the local ones; when it is "1", only rows
    // marked as leads are counted.
    if ("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead"))) {
      sql += " b.Lead = 1 And ";
    }
    sql += "  a.IdProspecto = b.IdProspecto And ";
    sql += "  a.IdPropietario = c.IdEjecutivo And ";
    sql += "  a.IdAuto = d.IdAuto And ";
    sql += "  a.IdDistribuidor = e.IdDistribuidor And ";
    sql += "  b.IdDistribuidor = ee.IdDistribuidor And ";
    if (isValidParameter("IdMarca")) {
      // escaparSql keeps the value inside the quotes, e.g. D'A becomes 'D''A'.
      sql += "  e.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And ";
    }
    if (isStellantis()) {
      sql += "  b.IdAuto = au.IdAuto And ";
      sql += "  au.IdMarca = m.IdMarca And ";
      sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
      if (isValidParameter("grupoStellantis")) {
        sql += "  m.IdMarcaSegmentacion = '" + escaparSql(getParameter("grupoStellantis")) + "' And ";
      }
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  b.IdAuto = au.IdAuto And ";
          sql += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    if (isValidParameter("IdDistribuidor")) {
      sql += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdFuente")) {
      // A comma list becomes a quoted In list: "F1,F2" gives In ('F1','F2'). Escaping runs before
      // the split, so every part is escaped.
      sql += "  b.IdFuente In ('" + escaparSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdSubcampana")) {
      sql += "  b.IdSubcampana In ('" + escaparSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdPauta")) {
      sql += "  b.IdPauta = '" + escaparSql(getParameter("IdPauta")) + "' And ";
    }
    if (isValidParameter("IdOfertaComercial")) {
      sql += "  b.IdOfertaComercial = '" + escaparSql(getParameter("IdOfertaComercial")) + "' And ";
    }
    // The three first-contact modes are checked in order (Vista, FiltroTipoPrimerContacto,
    // Funnel), and only the first one set to "1" applies.
    if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        sql += "  a.IdTipoPrimerContacto = '" + escaparSql(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        // The value is expected as "<lead flag>-<type>": "1-X" gives a type of 'X' And Lead = 1,
        // and "0-X" gives Lead = 0. A value without "-" throws ArrayIndexOutOfBoundsException.
        String datosPrimerContacto[] = getParameter("IdTipoPrimerContacto").split("-");
        sql += "  a.IdTipoPrimerContacto = '" + escaparSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
      }
      else {
        // In this mode, when no type is chosen, only lead records are counted.
        sql += " a.Lead = 1 And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) &&
             isValidParameter("IdTipoPrimerContacto")) {
      // The value "1" excludes the fixed type code; any other non-empty value keeps only that
      // code.
      if (!"".equals(this.getParameter("IdTipoPrimerContacto")))
        sql += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
    }
    if (isValidParameter("IdHorario")) {
      sql += "  c.IdHorario = '" + escaparSql(getParameter("IdHorario")) + "' And ";
    }
    // Read from the origin parameters. When no IdOrigenCaida is given, origin '1' is applied by
    // default.
    if ("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
      if (isValidParameter("IdOrigenCaida"))
        sql += "  b.OrigenCaida = '" + escaparSql(getParameter("IdOrigenCaida")) + "' And ";
      else
        sql += "  b.OrigenCaida = '1' And ";
    }
    if (isValidParameter("filtroHintCard")) {
      sql += "  b.HintCard = '" + escaparSql(getParameter("filtroHintCard")) + "' And ";
    }
    if (isValidParameter("filtroConsultaHintCard")) {
      sql += "  b.ConsultaHintCard = '" + escaparSql(getParameter("filtroConsultaHintCard")) + "' And ";
    }
    // The OrigenCAC filter needs all three: the parameter, the new CAC flow and an intermediate
    // BDC.
    if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  b.OrigenCAC = '" + escaparSql(getParameter("filtroOrigenCAC")) + "' And ";
    }
    if(CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      sql += " b.IdSubcampana in ("+getSessionVariable("Subcampanas")+") And ";
    }
    if (isValidParameter("IdEstadoDistribuidor")) {
      sql += " e.IdEstado = '" + escaparSql(getParameter("IdEstadoDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdPlaza")) {
      sql += " e.IdPlaza = '" + escaparSql(getParameter("IdPlaza")) + "' And ";
    }
    if (isValidParameter("IdRegion")) {
      sql += " e.IdPlaza = pl.IdPlaza And ";
      sql += " pl.IdRegion = '" + escaparSql(getParameter("IdRegion")) + "' And ";
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += "  b.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      sql += "  tv.Nombre = '" + escaparSql(getParameter("IdTipoDeVenta")) + "' And ";
    }
    // Drilling into a distributor cell uses the cell's id. Otherwise the form's IdDistribuidor is
    // used, if there is one.
    if (isValidParameter("IdDimension") && (dimensionRequest == DimensionesADBDC.Distribuidor)) {
      sql += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDimension")) + "' And ";
    }
    else {
      if (isValidParameter("IdDistribuidor")) {
        sql += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
      }
    }
    // Three-way executive filter. A non-empty ids restricts distributors and compares the
    // executive's distributor with distributorOrigen. The new CAC flow with an intermediate BDC
    // accepts either of two distributors. Otherwise the session distributor is used. In every
    // branch ejecutivosAgencia inverts the comparison to list other distributors' executives.
    if (ids.length() > 0) {
      sql += "  e.IdDistribuidor In (" + ids + ") And ";
      sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "<>" : "=") + " '" + escaparSql(distribuidorOrigen) + "' And ";
    }
    else if (nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','"+this.idDistribuidorBDCOrigen+"') And  ";
    }
    else {
      sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And  ";
    }
    // Always the last Where condition. It has no trailing And, so it closes the chain that every
    // earlier fragment leaves open.
    sql += "  b.IntentadoFecha Between " + del + " And " + al + " ";
    sql += "Group By ";
    sql += "  YEAR(b.IntentadoFecha), MONTH(b.IntentadoFecha), DAY(b.IntentadoFecha) ";
    sql += "Order By ";
    sql += "  YEAR(b.IntentadoFecha), MONTH(b.IntentadoFecha), DAY(b.IntentadoFecha) ";
    return sql;
  }

  /**
   * Sums the chosen indicator per day of FechaBitacoraInactivos. Here alias a is the log, b the
   * executives and c the distributors, unlike the intentados builder.
   */
  protected String getEvolucionDiariaSentenceInactivos(IndicadoresADBDC Indicador, String del, String al) {
    String sql = "Select ";
    sql += "Year(a.FechaBitacoraInactivos) As Periodo, Month(a.FechaBitacoraInactivos) As Mes, Day(a.FechaBitacoraInactivos) As Dia, ";
    // getIndicador supplies the aggregate column, using Sum for the chosen indicator.
    sql += this.getIndicador(OperacionesADBDC.Sum, Indicador) + " ";
    sql += "From ";
    sql += "  " + database + ".AnalisisDiarioBDCBitacoraInactivos a, " + database + ".Ejecutivos b, sicopdb.Distribuidores c ";
    if (isValidParameter("IdRegion")) {
      sql += ", sicopdb.Plazas pl ";
    }
    if (isStellantis()) {
      sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      sql += ", sicopdb.Marcas m ";
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
        sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      }
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += ", " + brandDatabase + ".TiposDeVenta tv ";
    }
    sql += "Where ";
    sql += "  a.IdEjecutivo = b.IdEjecutivo And ";
    sql += "  a.IdDistribuidor = c.IdDistribuidor And ";
    if (isValidParameter("IdMarca")) {
      sql += "  c.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And ";
    }
    if (isStellantis()) {
      sql += "  a.IdAuto = au.IdAuto And ";
      sql += "  au.IdMarca = m.IdMarca And ";
      sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
      if (isValidParameter("grupoStellantis")) {
        sql += "  m.IdMarcaSegmentacion = '" + escaparSql(getParameter("grupoStellantis")) + "' And ";
      }
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    else {
      if (isValidParameter("IdMarcaAuto")) {
          sql += "  a.IdAuto = au.IdAuto And ";
          sql += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    if (isValidParameter("IdDistribuidor")) {
      sql += "  a.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdFuente")) {
      sql += "  a.IdFuente In ('" + escaparSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdSubcampana")) {
      sql += "  a.IdSubcampana In ('" + escaparSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }
    if (isValidParameter("IdPauta")) {
      sql += "  a.IdPauta = '" + escaparSql(getParameter("IdPauta")) + "' And ";
    }
    if (isValidParameter("IdOfertaComercial")) {
      sql += "  a.IdOfertaComercial = '" + escaparSql(getParameter("IdOfertaComercial")) + "' And ";
    }
    if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        sql += "  a.IdTipoPrimerContacto = '" + escaparSql(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        String datosPrimerContacto[] = getParameter("IdTipoPrimerContacto").split("-");
        sql += "  a.IdTipoPrimerContacto = '" + escaparSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
      }
      else {
        sql += " a.Lead = 1 And ";
      }
    }
    else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) &&
             isValidParameter("IdTipoPrimerContacto")) {
      if (!"".equals(this.getParameter("IdTipoPrimerContacto")))
        sql += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
    }
    if (isValidParameter("IdHorario")) {
      sql += "  b.IdHorario = '" + escaparSql(getParameter("IdHorario")) + "' And ";
    }
    if("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
      if(isValidParameter("IdOrigenCaida"))
        sql += "  a.OrigenCaida = '"+escaparSql(getParameter("IdOrigenCaida"))+"' And ";
      else
        sql += "  a.OrigenCaida = '1' And ";
    }
    if (isValidParameter("filtroHintCard")) {
      sql += "  a.HintCard = '" + escaparSql(getParameter("filtroHintCard")) + "' And ";
    }
    if (isValidParameter("filtroConsultaHintCard")) {
      sql += "  a.ConsultaHintCard = '" + escaparSql(getParameter("filtroConsultaHintCard")) + "' And ";
    }
    if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  a.OrigenCAC = '" + escaparSql(getParameter("filtroOrigenCAC")) + "' And ";
    }
    if(CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      sql += " a.IdSubcampana in ("+getSessionVariable("Subcampanas")+") And ";
    }
    if (isValidParameter("IdEstadoDistribuidor")) {
      sql += " c.IdEstado = '" + escaparSql(getParameter("IdEstadoDistribuidor")) + "' And ";
    }
    if (isValidParameter("IdPlaza")) {
      sql += " c.IdPlaza = '" + escaparSql(getParameter("IdPlaza")) + "' And ";
    }
    if (isValidParameter("IdRegion")) {
      sql += " c.IdPlaza = pl.IdPlaza And ";
      sql += " pl.IdRegion = '" + escaparSql(getParameter("IdRegion")) + "' And ";
    }
    if (isValidParameter("IdTipoDeVenta")) {
      sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      sql += "  tv.Nombre = '" + escaparSql(getParameter("IdTipoDeVenta")) + "' And ";
    }
    if (isValidParameter("IdDimension") && (dimensionRequest == DimensionesADBDC.Distribuidor)) {
      sql += "  c.IdDistribuidor = '" + escaparSql(getParameter("IdDimension")) + "' And ";
    }
    else {
      if (isValidParameter("IdDistribuidor")) {
        sql += "  c.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
      }
    }
    // Unlike the intentados builder, this filter never reads ejecutivosAgencia: it always matches
    // the executive's distributor with = or In.
    if (ids.length() > 0) {
      sql += "  c.IdDistribuidor In (" + ids + ") And ";
      sql += "  b.IdDistribuidor = '" + escaparSql(this.distribuidorOrigen) + "' And ";
    }
    else if (nuevoFlujoCac && this.isBDCIntermedio) {
      sql += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','"+this.idDistribuidorBDCOrigen+"') And ";
    }
    else {
      sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
    }
    // del and al are day strings here. A bound pair X and Y becomes 'X 00:00:00' to 'Y 23:59:59',
    // so both end days are included whole.
    sql += "  a.FechaBitacoraInactivos Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
    sql += "Group By ";
    sql += "  Year(a.FechaBitacoraInactivos), Month(a.FechaBitacoraInactivos), Day(a.FechaBitacoraInactivos) ";
    sql += "Order By ";
    sql += "  Year(a.FechaBitacoraInactivos), Month(a.FechaBitacoraInactivos), Day(a.FechaBitacoraInactivos)";
    return sql;
  }

  /**
   * Passes allRecords as false, so a non-total query is limited to one page of 100 rows.
   */
  protected String getDetalleSentence(boolean total) {
    return this.getDetalleSentence(total, false);
  }

  /**
   * Doubles each backslash and each single quote, e.g. a\b'c becomes a\\b''c. A null value comes
   * back as null.
   */
  private static String escaparSql(String valor) {
    return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
  }
}
