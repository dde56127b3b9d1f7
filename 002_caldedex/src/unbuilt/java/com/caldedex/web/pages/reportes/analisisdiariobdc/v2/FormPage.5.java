/*
 * Builds SQL text for the daily BDC analysis report as plain strings, which callers run elsewhere.
 * Both builders read request parameters through isValidParameter and getParameter, along with
 * system parameters, session values and the fields database, brandDatabase, ids and
 * distribuidorOrigen, so those fields must be set before either builder is called. Each Where
 * clause is a chain in which every optional condition ends in And. The date range is appended last
 * to close the chain, followed by a per-day Group By and Order By. Text values go through
 * escaparSql, while the HintCard and OrigenCAC filters go through Long.parseLong and are written
 * unquoted.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
  //Parámetros para activar un nuevo flujo para el CAC
  protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
  /**
   * Read once when the page object is constructed. When the new CAC flow applies and ids is empty,
   * it becomes the second distributor id in the executive In list, next to the session
   * distributor.
   */
  protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
  /**
   * Compared with DimensionesADBDC.Distribuidor to decide whether IdDimension takes the place of
   * IdDistribuidor as the distributor filter.
   */
  protected DimensionesADBDC dimensionRequest;
  protected String database;
  protected String brandDatabase;
  /**
   * Placed verbatim inside In (...), so it must already be a SQL list of values. A non-empty value
   * switches the executive check from the session distributor to distribuidorOrigen. Both builders
   * call ids.length(), so it must not be null.
   */
  protected String ids;
  /**
   * Distributor id that executives are compared against, but only when ids is non-empty.
   */
  protected String distribuidorOrigen;
  /**
   * When true and the Subcampanas session variable is not empty, that variable is placed verbatim
   * inside an In list, so it must already be a SQL list of values.
   */
  protected boolean CambiosCAC;

  /**
   * Enum de operaciones.
   */
  public enum OperacionesADBDC {Sum, Avg}

  /**
   * Id's de todas las marcas válidas para Stellantis.
   */
  protected String idsMarcasStellantisValidas = "";
  /**
   * Set during field initialisation, so isBDCIntermedio() runs while the object is still being
   * constructed. Together with nuevoFlujoCac, it gates the OrigenCAC filter and the
   * two-distributor executive scope.
   */
  protected boolean isBDCIntermedio = isBDCIntermedio();

  /**
   * Evolución diaria de prospectos intentados, agrupada por día de IntentadoFecha.
   */
  protected String getEvolucionDiariaIntentadosSentence(String del, String al) {

    // Counts prospects per calendar day of IntentadoFecha and returns Periodo, Mes, Dia and
    // Indicador. A day with no attempted prospect produces no row at all rather than a zero.
    String s = "Select ";

    s += "YEAR(b.IntentadoFecha) AS Periodo, MONTH(b.IntentadoFecha) AS Mes, DAY(b.IntentadoFecha) AS Dia, Count(a.IdProspecto) AS Indicador ";
    s += "From ";

    // e is the distributor on the prospect and ee the distributor on the analysis row. Brand,
    // state and plaza filters below use e, while the distributor filter itself uses b.
    s += "  " + this.database + ".ProspectosBDC a, " + this.database + ".AnalisisDiarioBDCProspectos b, ";
    s += "  " + this.database + ".Ejecutivos c, sicopdb" + this.getSeminuevos() + ".Autos d, sicopdb.Distribuidores e, sicopdb.Distribuidores ee ";

    // Each extra table is added to From only when the matching filter below joins it. The two
    // tests must stay in step: otherwise the alias is missing, or the table is left unjoined and
    // multiplies the rows.
    if (isValidParameter("IdRegion")) {
      s += ", sicopdb.Plazas pl ";
    }

    // In brand-group mode, the car and brand tables are always joined, because the brand is then
    // restricted to the valid-brand ids field. That field must hold a non-empty SQL list at this
    // point.
    if (isStellantis()) {
      s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      s += ", sicopdb.Marcas m ";
    }
    else if (isValidParameter("IdMarcaAuto")) {
      s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
    }

    if (isValidParameter("IdTipoDeVenta")) {
      s += ", " + this.brandDatabase + ".TiposDeVenta tv ";
    }

    s += "Where ";
    //Validar que sea lead
    if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead"))) {
      s += " b.Lead = 1 And ";
    }
    s += "  a.IdProspecto = b.IdProspecto And ";
    s += "  a.IdPropietario = c.IdEjecutivo And ";
    s += "  a.IdAuto = d.IdAuto And ";
    s += "  a.IdDistribuidor = e.IdDistribuidor And ";
    s += "  b.IdDistribuidor = ee.IdDistribuidor And ";

    if (isValidParameter("IdMarca")) {
      // escaparSql doubles single quotes and backslashes, so a value such as ab'c becomes ab''c
      // inside the quoted literal.
      s += "  e.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And ";
    }

    if (isStellantis()) {
      s += "  b.IdAuto = au.IdAuto And ";
      s += "  au.IdMarca = m.IdMarca And ";
      s += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And ";

      if (isValidParameter("grupoStellantis")) {
        s += "  m.IdMarcaSegmentacion = '" + escaparSql(getParameter("grupoStellantis")) + "' And ";
      }

      if (isValidParameter("IdMarcaAuto")) {
        s += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    else if (isValidParameter("IdMarcaAuto")) {
      s += "  b.IdAuto = au.IdAuto And ";
      s += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
    }

    if (isValidParameter("IdDistribuidor")) {
      s += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
    }

    if (isValidParameter("IdFuente")) {
      // Multiselect
      s += "  b.IdFuente In ('" + escaparSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }

    if (isValidParameter("IdSubcampana")) {
      // Multiselect
      s += "  b.IdSubcampana In ('" + escaparSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }

    if (isValidParameter("IdPauta")) {
      s += "  b.IdPauta = '" + escaparSql(getParameter("IdPauta")) + "' And ";
    }

    if (isValidParameter("IdOfertaComercial")) {
      s += "  b.IdOfertaComercial = '" + escaparSql(getParameter("IdOfertaComercial")) + "' And ";
    }

    // There are three mutually exclusive modes, tried in this order by system parameter: plain
    // type equality, a lead-and-type pair, or the funnel option.
    if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        s += "  a.IdTipoPrimerContacto = '" + escaparSql(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }
    else {
      //Mostrar múltiples tipos PC Y TPC
      if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
        if (isValidParameter("IdTipoPrimerContacto")) {
          // Formato "lead-IdTipoPrimerContacto"
          String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
          s += "  a.IdTipoPrimerContacto = '" + escaparSql(datosPrimerContacto[1]) + "' And a.Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
        }
        else {
          // Even with no type selected, this mode still restricts the count to leads.
          s += " a.Lead = 1 And ";
        }
      }
      else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
        if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
          //opcion "1" buscara todos a excepcion de TPC0000002
          s += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
        }
      }
    }

    if (isValidParameter("IdHorario")) {
      s += "  c.IdHorario = '" + escaparSql(getParameter("IdHorario")) + "' And ";
    }

    // With this origin parameter on, OrigenCaida defaults to '1' when no IdOrigenCaida is sent.
    if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
      if (isValidParameter("IdOrigenCaida")) {
        s += "  b.OrigenCaida = '" + escaparSql(getParameter("IdOrigenCaida")) + "' And ";
      }
      else {
        s += "  b.OrigenCaida = '1' And ";
      }
    }

    // Filtros de HintCard y ConsultaHintCard
    if (isValidParameter("filtroHintCard")) {
      // Long.parseLong rejects non-numeric input with NumberFormatException. The parsed number is
      // then written without quotes.
      s += "  b.HintCard = " + Long.parseLong(getParameter("filtroHintCard")) + " And ";
    }

    if (isValidParameter("filtroConsultaHintCard")) {
      s += "  b.ConsultaHintCard = " + Long.parseLong(getParameter("filtroConsultaHintCard")) + " And ";
    }

    // Nuevo flujo CAC
    if (isValidParameter("filtroOrigenCAC") && this.nuevoFlujoCac && this.isBDCIntermedio) {
      s += "  b.OrigenCAC = " + Long.parseLong(getParameter("filtroOrigenCAC")) + " And ";
    }

    if (this.CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      s += " b.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
    }

    if (isValidParameter("IdEstadoDistribuidor")) {
      s += " e.IdEstado = '" + escaparSql(getParameter("IdEstadoDistribuidor")) + "' And ";
    }

    if (isValidParameter("IdPlaza")) {
      s += " e.IdPlaza = '" + escaparSql(getParameter("IdPlaza")) + "' And ";
    }

    if (isValidParameter("IdRegion")) {
      s += " e.IdPlaza = pl.IdPlaza And ";
      s += " pl.IdRegion = '" + escaparSql(getParameter("IdRegion")) + "' And ";
    }

    if (isValidParameter("IdTipoDeVenta")) {
      s += "  b.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      s += "  tv.Nombre = '" + escaparSql(getParameter("IdTipoDeVenta")) + "' And ";
    }

    if (isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) {
      s += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDimension")) + "' And ";
    }
    else if (isValidParameter("IdDistribuidor")) {
      s += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
    }

    // Executive scope works as follows. A non-empty ids list limits distributors to that list and
    // executives to distribuidorOrigen. Otherwise executives must belong to the session
    // distributor, and in the new CAC flow to idDistribuidorBDCOrigen as well. ejecutivosAgencia
    // flips the test (= to <>, In to Not In) to list the other executives instead.
    if (this.ids.length() > 0) {
      s += "  e.IdDistribuidor In (" + this.ids + ") And ";
      s += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "<>" : "=") + " '" + this.distribuidorOrigen + "' And ";
    }
    else if (this.nuevoFlujoCac && this.isBDCIntermedio) {
      s += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And  ";
    }
    else {
      s += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And  ";
    }

    // del and al are inserted exactly as given, with no quotes added, so callers must pass them as
    // complete SQL literals or expressions. This condition closes the And chain and must stay
    // last.
    s += "  b.IntentadoFecha Between " + del + " And " + al + " ";

    s += "Group By ";
    // Grouping by year, month and day yields one row per calendar day, and the Order By keeps
    // those rows in date order.
    s += "  YEAR(b.IntentadoFecha), MONTH(b.IntentadoFecha), DAY(b.IntentadoFecha) ";

    s += "Order By ";
    s += "  YEAR(b.IntentadoFecha), MONTH(b.IntentadoFecha), DAY(b.IntentadoFecha) ";

    return s;
  }

  /**
   * Evolución diaria (inactivos) para los indicadores requeridos.
   */
  protected String getEvolucionDiariaSentenceInactivos(IndicadoresADBDC indicador, String del, String al) {

    // Sums the chosen indicator per day from the inactive log. getIndicador builds the aggregate
    // expression for the Sum operation.
    String s = "Select ";

    s += "Year(a.FechaBitacoraInactivos) As Periodo, Month(a.FechaBitacoraInactivos) As Mes, Day(a.FechaBitacoraInactivos) As Dia, " +
        getIndicador(OperacionesADBDC.Sum, indicador) + " ";
    s += "From ";

    // The aliases differ from the other builder: here a is the inactive log, b the executives and
    // c the distributors. The same filters therefore point at different letters.
    s += "  " + this.database + ".AnalisisDiarioBDCBitacoraInactivos a, " + this.database + ".Ejecutivos b, sicopdb.Distribuidores c ";

    if (isValidParameter("IdRegion")) {
      s += ", sicopdb.Plazas pl ";
    }

    if (isStellantis()) {
      s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
      s += ", sicopdb.Marcas m ";
    }
    else if (isValidParameter("IdMarcaAuto")) {
      s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
    }

    if (isValidParameter("IdTipoDeVenta")) {
      s += ", " + this.brandDatabase + ".TiposDeVenta tv ";
    }

    s += "Where ";
    s += "  a.IdEjecutivo = b.IdEjecutivo And ";
    s += "  a.IdDistribuidor = c.IdDistribuidor And ";

    if (isValidParameter("IdMarca")) {
      s += "  c.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And ";
    }

    // Same brand-group rule as the attempted query, but here the car id comes from the log row
    // itself.
    if (isStellantis()) {
      s += "  a.IdAuto = au.IdAuto And ";
      s += "  au.IdMarca = m.IdMarca And ";
      s += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And ";

      if (isValidParameter("grupoStellantis")) {
        s += "  m.IdMarcaSegmentacion = '" + escaparSql(getParameter("grupoStellantis")) + "' And ";
      }

      if (isValidParameter("IdMarcaAuto")) {
        s += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
      }
    }
    else if (isValidParameter("IdMarcaAuto")) {
      s += "  a.IdAuto = au.IdAuto And ";
      s += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
    }

    if (isValidParameter("IdDistribuidor")) {
      s += "  a.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
    }

    if (isValidParameter("IdFuente")) {
      // Multiselect
      s += "  a.IdFuente In ('" + escaparSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
    }

    if (isValidParameter("IdSubcampana")) {
      // Multiselect
      s += "  a.IdSubcampana In ('" + escaparSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
    }

    if (isValidParameter("IdPauta")) {
      s += "  a.IdPauta = '" + escaparSql(getParameter("IdPauta")) + "' And ";
    }

    if (isValidParameter("IdOfertaComercial")) {
      s += "  a.IdOfertaComercial = '" + escaparSql(getParameter("IdOfertaComercial")) + "' And ";
    }

    if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
      if (isValidParameter("IdTipoPrimerContacto")) {
        s += "  a.IdTipoPrimerContacto = '" + escaparSql(getParameter("IdTipoPrimerContacto")) + "' And ";
      }
    }
    else {
      //Mostrar múltiples tipos PC Y TPC
      if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
        if (isValidParameter("IdTipoPrimerContacto")) {
          // Formato "lead-IdTipoPrimerContacto"
          String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
          s += "  a.IdTipoPrimerContacto = '" + escaparSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
        }
        else {
          s += " a.Lead = 1 And ";
        }
      }
      else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
        if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
          //opcion "1" buscara todos a excepcion de TPC0000002
          s += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
        }
      }
    }

    if (isValidParameter("IdHorario")) {
      s += "  b.IdHorario = '" + escaparSql(getParameter("IdHorario")) + "' And ";
    }

    if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
      if (isValidParameter("IdOrigenCaida")) {
        s += "  a.OrigenCaida = '" + escaparSql(getParameter("IdOrigenCaida")) + "' And ";
      }
      else {
        s += "  a.OrigenCaida = '1' And ";
      }
    }

    // Filtros de HintCard y ConsultaHintCard
    if (isValidParameter("filtroHintCard")) {
      s += "  a.HintCard = " + Long.parseLong(getParameter("filtroHintCard")) + " And ";
    }

    if (isValidParameter("filtroConsultaHintCard")) {
      s += "  a.ConsultaHintCard = " + Long.parseLong(getParameter("filtroConsultaHintCard")) + " And ";
    }

    // Nuevo flujo CAC
    if (isValidParameter("filtroOrigenCAC") && this.nuevoFlujoCac && this.isBDCIntermedio) {
      s += "  a.OrigenCAC = " + Long.parseLong(getParameter("filtroOrigenCAC")) + " And ";
    }

    if (this.CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
      s += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
    }

    if (isValidParameter("IdEstadoDistribuidor")) {
      s += " c.IdEstado = '" + escaparSql(getParameter("IdEstadoDistribuidor")) + "' And ";
    }

    if (isValidParameter("IdPlaza")) {
      s += " c.IdPlaza = '" + escaparSql(getParameter("IdPlaza")) + "' And ";
    }

    if (isValidParameter("IdRegion")) {
      s += " c.IdPlaza = pl.IdPlaza And ";
      s += " pl.IdRegion = '" + escaparSql(getParameter("IdRegion")) + "' And ";
    }

    if (isValidParameter("IdTipoDeVenta")) {
      s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
      s += "  tv.Nombre = '" + escaparSql(getParameter("IdTipoDeVenta")) + "' And ";
    }

    if (isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) {
      s += "  c.IdDistribuidor = '" + escaparSql(getParameter("IdDimension")) + "' And ";
    }
    else if (isValidParameter("IdDistribuidor")) {
      s += "  c.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
    }

    // ejecutivosAgencia is not read here, so executives are only ever included, with = or In, and
    // never excluded.
    if (this.ids.length() > 0) {
      s += "  c.IdDistribuidor In (" + this.ids + ") And ";
      s += "  b.IdDistribuidor = '" + this.distribuidorOrigen + "' And ";
    }
    else if (this.nuevoFlujoCac && this.isBDCIntermedio) {
      s += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
    }
    else {
      s += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
    }

    // Unlike the attempted query, del and al are wrapped in quotes with times added, so they must
    // be bare date strings. A YYYY-MM-DD pair covers the first day from midnight through 23:59:59
    // of the last day, both days included.
    s += "  a.FechaBitacoraInactivos Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";

    s += "Group By ";
    s += "  Year(a.FechaBitacoraInactivos), Month(a.FechaBitacoraInactivos), Day(a.FechaBitacoraInactivos) ";

    s += "Order By ";
    s += "  Year(a.FechaBitacoraInactivos), Month(a.FechaBitacoraInactivos), Day(a.FechaBitacoraInactivos)";

    return s;
  }

  /**
   * Total o detalle por indicador
   */
  protected String getDetalleSentence(boolean detalle) {
    // The flag is passed as the total argument of the two-argument version. true yields the
    // Count(Distinct ...) query, and false yields a detail page limited to 100 rows, because
    // allRecords is false.
    return getDetalleSentence(detalle, false);
  }

  /**
   * Returns null for null. Otherwise it doubles each backslash, then each single quote, so the
   * result is only meant to sit between single quotes.
   */
  private static String escaparSql(String valor) {
    return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
  }
}
