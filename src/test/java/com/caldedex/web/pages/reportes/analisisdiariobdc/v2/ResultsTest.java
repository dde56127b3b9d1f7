/*
 * Tests the v2 daily BDC analysis for dealer DEM001 set up as its own BDC. period() seeds that
 * setup, two operators, and three prospects with one follow-up each, and returns the query string
 * for the period from three days back to one day back; most tests call it first, and
 * dealerNoLongerBDC() undoes the setup after every test. The tests cover the recalculation and its
 * counts, the origins the form offers, pool consumption per pool and per operator, sale
 * validation, a prospect's follow-ups, an empty period's pending-sales card, a three-month
 * contacts chart, and Stellantis discards by car brand. value() reads the third cell of a labelled
 * row.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The daily BDC analysis (v2) of a dealer set up as its own BDC, from the seed's layout (TipoVersion) and first logged
 * calculation: the recalculation takes in the dealer's prospects and follow-ups, the results count those of the period,
 * and the pool consumption shows each pool's and operator's figures.
 */
class ResultsTest
{
  /**
   * The trailing dot lets a table name follow the schema directly in each statement.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  /** Two prospects of operator 1's source registered two days ago (one contacted, one not), one five days ago. */
  private static String period() throws Exception
  {
    // Today comes from the database, so the seeded days and the returned period share the
    // database's clock.
    LocalDate today = LocalDate.parse(Program.sql("Select Current_Date"));

    // The dealer's BDC row is deleted before it is inserted, so a rerun finds exactly one.
    Program.sql("Delete From sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = 'DEM001' And IdDistribuidor = 'DEM001'");
    Program.sql("Insert Into sicopbdc.DistribuidoresBDC (IdBaseDeDatos, IdDistribuidor, IdMarca) Values ('DEM001', 'DEM001', 'DEM')");
    // Replace Into overwrites a setting that already exists; the (Object[]) cast passes the array
    // as the three statement parameters rather than as one value.
    for (String[] p : new String[][] { { "MonitorBDC", "IdDistribuidorBDC", "DEM001" }, { "ReporteDiarioBDC", "HabilitarRecalculoInterno", "1" } })
      Program.sql("Replace Into " + DB + "Configuracion (Proceso, Variable, Valor) Values (?, ?, ?)", (Object[]) p);
    for (String e : new String[] { "T30ADBDC1", "T30ADBDC2" })
    {
      // Both operators are recreated and their AnalisisDiarioBDC rows cleared, so the
      // recalculation's counts start from nothing.
      Program.sql("Delete From " + DB + "Ejecutivos Where IdEjecutivo = ?", e);
      Program.sql("Insert Into " + DB + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Operador', ?, 1, 'DEM001', '')", e, e);
      Program.sql("Delete From " + DB + "AnalisisDiarioBDC Where IdEjecutivo = ?", e);
    }
    Program.sql("Delete From " + DB + "Prospectos Where IdProspecto Like 'T30ADBDCP%'");
    Program.sql("Delete From " + DB + "Seguimientos Where IdSeguimiento Like 'T30ADBDCS%'");
    // Each entry holds the prospect number, its days before today and Exitosa; all three belong to
    // operator 1 and source T30FUENTE, and only prospect 3, five days back, falls outside the
    // period.
    for (Object[] p : new Object[][] { { 1, 2, 1 }, { 2, 2, 0 }, { 3, 5, 1 } })
    {
      // Each prospect is registered at 09:00, and its follow-up is scheduled and fulfilled at
      // 11:00 the same day.
      String registro = today.minusDays((Integer) p[1]) + " 09:00:00";
      String cumplida = today.minusDays((Integer) p[1]) + " 11:00:00";

      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, IdDistribuidor, Nombre, Paterno, IdPropietario, IdFuente, Registro)"
          + " Values (?, 'DEM001', 'Prueba', ?, 'T30ADBDC1', 'T30FUENTE', ?)", "T30ADBDCP" + p[0], "P" + p[0], registro);
      Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida, Exitosa)"
          + " Values (?, ?, 'T30ADBDC1', ?, ?, ?, ?)", "T30ADBDCS" + p[0], "T30ADBDCP" + p[0], registro, cumplida, cumplida, p[2]);
    }
    LocalDate del = today.minusDays(3), al = today.minusDays(1);
    // With today on the 10th, the string carries FechaDel as the 7th and FechaAl as the 9th, split
    // into year, month and day fields.
    return "TipoDePeriodo=10&IdDistribuidorOrigen=DEM001&FechaDelYear=" + del.getYear() + "&FechaDelMonth=" + del.getMonthValue() + "&FechaDelDay="
        + del.getDayOfMonth() + "&FechaAlYear=" + al.getYear() + "&FechaAlMonth=" + al.getMonthValue() + "&FechaAlDay=" + al.getDayOfMonth();
  }

  /** The dealer is set up as BDC only while a test runs: other pages read the same parameters. */
  @AfterEach
  void dealerNoLongerBDC() throws Exception
  {
    Program.sql("Delete From sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = 'DEM001' And IdDistribuidor = 'DEM001'");
    Program.sql("Delete From " + DB + "Configuracion Where (Proceso, Variable) In (('MonitorBDC', 'IdDistribuidorBDC'), ('ReporteDiarioBDC', 'HabilitarRecalculoInterno'))");
    // Removes the hidden-indicator row that the pool consumption test inserts, so the attention
    // time is shown again for other tests.
    Program.sql("Delete From " + DB + "AnalisisDiarioBDCControlIndicadores Where IdIndicador = 'ADBDC215'");
  }

  /**
   * Looks up the row whose cell is exactly the label and returns its cell at index 2; List.get
   * throws when the row has fewer cells.
   */
  private static String value(String body, String label)
  {
    List<String> cells = Program.row(body, ">" + label + "<");
    // Index 2 is the third cell of the labelled row.
    return cells.get(2);
  }

  @Test
  void recalculationCountsTheDealersProspectsAndFollowUpsOfThePeriod() throws Exception
  {
    Program program = new Program();
    String period = period();

    // the last calculation is the seed's first one (the later ones are an earlier run's) and no recalculation was asked lately
    Program.sql("Delete From " + DB + "AnalisisDiarioBDCbitacoraCalculos Where IdCalculo <> '0'");
    // With no recalculation logged for DEM001, the next results request may recalculate, which
    // gives the count of 1 checked below.
    Program.sql("Delete From sicopbdc.BitacoraRecalculoInternoADBDC Where IdDistribuidor = 'DEM001'");
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("analisis/diario/bdc/index.html").body();
    assertTrue(form.matches("(?s).*id=\"IdDistribuidorOrigen\"[^>]*><option value=\"DEM001\"[^>]*>Distribuidor Demo<.*"), form);
    assertTrue(form.matches("(?s).*id=\"IdMarca\"[^>]*><option value=\"\">\\(TODOS\\)</option><option value=\"DEM\">.*"), form);

    String url = "analisis/diario/bdc/results.html?Perspectiva=1&IdFuente=T30FUENTE&" + period;
    assertEquals(200, program.get(url).statusCode());
    // The first request starts the recalculation; the loop polls up to 60 times at 500 ms, about
    // 30 seconds, in case operator 1's rows are written after the response.
    for (int i = 0; i < 60 && "0".equals(Program.sql("Select Count(*) From " + DB + "AnalisisDiarioBDC Where IdEjecutivo = 'T30ADBDC1'")); i++)
      Thread.sleep(500);
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.BitacoraRecalculoInternoADBDC Where IdDistribuidor = 'DEM001'"));
    // The calculation that the recalculation logs records the dealer's brand, DEM.
    assertEquals("DEM", Program.sql("Select IdMarca From " + DB + "AnalisisDiarioBDCbitacoraCalculos Where IdCalculo <> '0'"));

    // The second request reads the recalculated rows, and it must not log a second recalculation.
    HttpResponse<String> results = program.get(url);

    String body = results.body().replace("\\x3C", "<");
    // Prospects 1 and 2 fall in the period: both are received and attempted, prospect 1 is
    // contacted through its Exitosa 1, and prospect 2 is not contacted.
    assertEquals("2", value(body, "Recibidos"), body);
    assertEquals("2", value(body, "Intentados"));
    assertEquals("1", value(body, "Contactados"));
    assertEquals("1", value(body, "No Contactados"));
    // within the interval of recalculation (30 minutes) the page recalculates no more
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.BitacoraRecalculoInternoADBDC Where IdDistribuidor = 'DEM001'"));
  }

  @Test
  void originsAreTheBasesServingTheDealerOrEveryActiveDealersWhenSoSet() throws Exception
  {
    Program program = new Program();

    // period() sets DEM001 up as a BDC; its query string is not needed here.
    period();
    // a BDC base of its own serving an active dealer of another brand
    Program.sql("Delete From sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = 'T30BASE'");
    // Both dealers are cleared before they are inserted, so reruns do not repeat them.
    Program.sql("Delete From sicopbdc.Distribuidores Where IdDistribuidor In ('T30BASE', 'T30DIST')");
    Program.sql("Insert Into sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdMarca) Values ('T30BASE', 'Base T30', 1, 'T30'), ('T30DIST', 'Dist T30', 1, 'T30')");
    Program.sql("Insert Into sicopbdc.DistribuidoresBDC (IdBaseDeDatos, IdDistribuidor, IdMarca) Values ('T30BASE', 'T30DIST', 'T30')");
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // Without the ReporteDiario Origen setting, the form offers only the dealer's own base.
      String own = program.get("analisis/diario/bdc/index.html").body();
      // Setting Origen to 1 between the two requests switches the origins to every active dealer,
      // T30BASE included.
      Program.sql("Replace Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('ReporteDiario', 'Origen', '1')");
      String every = program.get("analisis/diario/bdc/index.html").body();

      assertTrue(own.contains("<option value=\"DEM001\" selected>Distribuidor Demo</option>") && !own.contains("Base T30"), own);
      assertTrue(every.contains("<option value=\"T30BASE\">Base T30</option>") && every.contains(">Distribuidor Demo</option>"), every);
    }
    finally
    {
      // The finally block removes the setting even when an assertion fails, so the other tests see
      // the default origins.
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'ReporteDiario' And Variable = 'Origen'");
    }
  }

  @Test
  void poolConsumptionShowsEachPoolAndEachOperator() throws Exception
  {
    Program program = new Program();
    String period = period();
    // Today is kept as a string so the SQL below can subtract days from it.
    String today = Program.sql("Select Current_Date");

    Program.sql("Delete From sicop_marca_demo.ConsumoPools Where IdPool = 'T30POOL'");
    Program.sql("Insert Into sicop_marca_demo.ConsumoPools (IdPool, Nombre, Orden) Values ('T30POOL', 'Pool T30', '1')");
    // Each attempt below starts at 11:00 on its prospect's day and ends at 11:05, and prospect 3's
    // attempt, five days back, falls outside the period.
    Program.sql("Delete From " + DB + "EncuestasProspectos Where IdEncuesta = 'T30POOL'");
    // operator 1 attended prospect 1 (contacted) and 3 (out of the period), operator 2 prospect 2 (not contacted)
    for (Object[] e : new Object[][] { { 1, "T30ADBDC1", 2 }, { 2, "T30ADBDC2", 2 }, { 3, "T30ADBDC1", 5 } })
      Program.sql("Insert Into " + DB + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, IdCalificado, Intento, Inicio, Fin, Status)"
          + " Values (?, 'T30POOL', ?, ?, 1, ? - Interval ? Day + Interval 11 Hour, ? - Interval ? Day + Interval 11 Hour + Interval 5 Minute, 'CL')",
          "T30DET" + e[0], "T30ADBDCP" + e[0], e[1], today, e[2], today, e[2]);
    program.signIn(Program.USER, Program.PASSWORD);

    // The pool consumption results are requested with FechaBusqueda=2 over the seeded period.
    String pools = program.get("analisis/diario/bdc/results.html?Perspectiva=3&FechaBusqueda=2&" + period).body().replace("\\x3C", "<");
    // pool, prospects, operators, prospects per operator, to attempt, %, waiting time, contacted, %, not contacted
    List<String> pool = Program.row(pools, ">Pool T30<");
    // Pool T30: 2 prospects (prospect 3 is out of the period), 2 operators, 1 prospect per
    // operator and 0 to attempt; index 7 is contacted and index 9 not contacted, each 1.
    assertEquals(List.of("Pool T30", "2", "2", "1", "0"), pool.subList(0, 5), pools);
    assertEquals("1", pool.get(7));
    assertEquals("1", pool.get(9));

    String operators = program.get("analisis/diario/bdc/consumo/pools/ejecutivos.html?idPool=T30POOL&NombrePool=Pool+T30&NombreIndicadorPool=Prospectos&FechaBusqueda=2&"
        + period).body();
    // number, operator, prospects, first contact time, contacted, %, not contacted
    List<String> first = Program.row(operators, ">Operador T30ADBDC1<");
    // Operator 1 has 1 prospect, 1 contacted and 0 not contacted, and its 11:00 to 11:05 attempt
    // shows as 5 m.
    assertEquals(List.of("1", "1"), List.of(first.get(2), first.get(4)), operators);
    assertEquals("0", first.get(6));
    assertTrue(first.contains("5 m"), first.toString());
    List<String> second = Program.row(operators, ">Operador T30ADBDC2<");
    // Operator 2 has 1 prospect, 0 contacted and 1 not contacted, since prospect 2 has Exitosa 0.
    assertEquals(List.of("1", "0", "1"), List.of(second.get(2), second.get(4), second.get(6)), operators);

    // the attention time hidden (ADBDC215), the waiting time column that the cells fill keeps its header
    Program.sql("Insert Into " + DB + "AnalisisDiarioBDCControlIndicadores (IdIndicador, Titulo, Visible) Values ('ADBDC215', 'Tiempo de Atencion', 0)");
    // With ADBDC215 inserted as not visible, both pages must still carry the TiempoAtencion
    // column, because its cells are filled.
    pools = program.get("analisis/diario/bdc/results.html?Perspectiva=3&FechaBusqueda=2&" + period).body().replace("\\x3C", "<");
    assertTrue(pools.contains("data-name=\"TiempoAtencion\""), pools);
    operators = program.get("analisis/diario/bdc/consumo/pools/ejecutivos.html?idPool=T30POOL&NombrePool=Pool+T30&NombreIndicadorPool=Prospectos&FechaBusqueda=2&" + period).body();
    assertTrue(operators.contains("data-name=\"TiempoAtencion\""), operators);

    // a later load takes the attempts as they are then: operator 1's attempt, five minutes longer, is 10 m active
    Program.sql("Update " + DB + "EncuestasProspectos Set Fin = Fin + Interval 5 Minute Where IdDetalleEncuesta = 'T30DET1'");
    // The results page is loaded again before the operators' page, so that the lengthened attempt,
    // now 11:00 to 11:10, is read.
    program.get("analisis/diario/bdc/results.html?Perspectiva=3&FechaBusqueda=2&" + period);
    operators = program.get("analisis/diario/bdc/consumo/pools/ejecutivos.html?idPool=T30POOL&NombrePool=Pool+T30&NombreIndicadorPool=Prospectos&FechaBusqueda=2&" + period).body();
    assertTrue(Program.row(operators, ">Operador T30ADBDC1<").contains("10 m"), operators);
  }

  /** Correcta on a BDC sale of the prospect's detail (then the medium in tipoValidacion.html) stores the validation with its medium and date and makes the sale. */
  @Test
  void saleValidationIsStoredWithItsMedium() throws Exception
  {
    Program program = new Program();
    // k takes the last six digits of the current millis, so each run validates a new prospect
    // without clearing older ones.
    String k = "T71V" + System.currentTimeMillis() % 1000000, period = period();
    String step = "?idProspecto=" + k + "&validacion=1&tipoValidacion=venta&" + period;

    // The sale is dated two days back, inside the period, and is not yet validated (VentaValidada
    // 0).
    Program.sql("Insert Into " + DB + "AnalisisDiarioBDCProspectos (IdDistribuidor, IdProspecto, IdPropietario, Venta, VentaFecha, VentaValidada) Values ('DEM001', ?, 'DEM001001', 1, Current_Date - Interval 2 Day, 0)", k);
    program.signIn(Program.USER, Program.PASSWORD);

    String detail = program.get("analisis/diario/bdc/detalle/prospecto.html?IdProspecto=" + k + "&ValidarVenta=1&" + period).body();
    // With ValidarVenta=1, the detail links the medium step; the &amp; is how the link's ampersand
    // appears in the HTML.
    assertTrue(detail.contains("tipoValidacion.html?idProspecto=" + k + "&amp;validacion=1"), detail);
    String form = program.get("analisis/diario/bdc/tipoValidacion.html" + step).body();
    assertTrue(form.contains("analisis/diario/bdc/validar.html"), form);
    // The medium 2 posted here is the VentaValidadaTipo expected below.
    program.post("analisis/diario/bdc/validar.html" + step, Program.form(form, "medioValidacion", "2"));

    // "1 2 1" reads as validated, medium 2, and a validation date that is set (Is Not Null gives
    // 1).
    assertEquals("1 2 1", Program.sql("Select Concat(VentaValidada, ' ', VentaValidadaTipo, ' ', VentaValidadaFecha Is Not Null) From " + DB + "AnalisisDiarioBDCProspectos Where IdProspecto = ?", k));
    // The sale created by the validation carries "Venta Detectada BDC" as its VIN.
    assertEquals("Venta Detectada BDC", Program.sql("Select VIN From " + DB + "Ventas Where IdProspecto = ?", k));
  }

  /** The prospect's detail lists each of its follow-ups once. */
  @Test
  void prospectDetailListsItsFollowUps() throws Exception
  {
    Program program = new Program();
    String k = "T71S" + System.currentTimeMillis() % 1000000, period = period();

    Program.sql("Insert Into " + DB + "AnalisisDiarioBDCProspectos (IdDistribuidor, IdProspecto, IdPropietario) Values ('DEM001', ?, 'DEM001001')", k);
    // The single follow-up has the observation 'Llamar T71', which must appear once in the detail.
    Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Observaciones) Values (?, ?, 'DEM001001', Now(), Now(), 'Llamar T71')", k, k);
    program.signIn(Program.USER, Program.PASSWORD);

    String detail = program.get("analisis/diario/bdc/detalle/prospecto.html?IdProspecto=" + k + "&" + period).body();
    int at = detail.indexOf("DetalleDeSeguimientosBody");
    String rows = detail.substring(at, detail.indexOf("</tbody>", at));
    // Splitting on "<tr" yields one more piece than there are rows, so a single row gives a length
    // of 2.
    assertEquals(1, rows.split("<tr").length - 1, rows);
    assertTrue(rows.contains(">Llamar T71<"), rows);
  }

  /** A period without sales leaves none of them to validate: the card shows 0.00%, not NaN. */
  @Test
  void aPeriodWithoutSalesHasNoneToValidate() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    // A month of 2001 has no seeded sales, so the pending share has a zero denominator, and the
    // card must read 0.00%.
    String body = program.get("analisis/diario/bdc/ventasporvalidar.html?TipoDePeriodo=10&IdDistribuidorOrigen=DEM001&FechaDelYear=2001&FechaDelMonth=1"
        + "&FechaDelDay=1&FechaAlYear=2001&FechaAlMonth=1&FechaAlDay=31").body();
    assertTrue(body.contains(">0.00% de las ventas estan pedientes de ser validadas<"), body);
  }

  /** Contacts of a period from the 31st of a month to the 15th two months later, none of them: the evolution has a column a month, the conversion by subcampaign an empty table. */
  @Test
  void aPeriodOfThreeMonthsWithoutContactsChartsEachMonth() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    // Starting on the 31st means that stepping month by month passes through February, which has
    // no 31st.
    String body = program.get("analisis/diario/bdc/contactados.html?TipoDePeriodo=10&IdDistribuidorOrigen=DEM001&FechaDel=2001-01-31&FechaAl=2001-03-15").body();
    assertTrue(body.contains("'2\u00b0 Mes','3\u00b0 Mes'"), body);
    // The subcampaign table's body must be present even when it has no rows.
    assertTrue(body.contains("conversion_Contactados_SubcampanaBody"), body);
  }

  /** A Stellantis dealer's discards are charted by the brand of the prospect's car (the brand chart names the brands once). */
  @Test
  void stellantisDiscardsAreChartedByTheCarsBrand() throws Exception
  {
    Program program = new Program();
    // Both names are Habilitar settings, turned on below and removed in finally.
    String[] flags = { "Stellantis", "MarcarLead" };

    Program.sql("Delete From CaldedexDB.Marcas Where IdMarca = 'T08ST'");
    Program.sql("Insert Into CaldedexDB.Marcas (IdMarca, IdMarcaSegmentacion, Nombre) Values ('T08ST', 'T08SEG', 'T08')");
    Program.sql("Delete From CaldedexDB.MarcaSegmentacion Where IdMarcaSegmentacion = 'T08SEG'");
    Program.sql("Insert Into CaldedexDB.MarcaSegmentacion (IdMarcaSegmentacion, Nombre) Values ('T08SEG', 'T08')");
    // Links executive DEM001001 to the test brand T08ST, which has segmentation T08SEG.
    Program.sql("Insert Into " + DB + "EjecutivosMarcas (IdEjecutivo, IdMarca) Values ('DEM001001', 'T08ST')");
    Program.sql("Replace Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values ('T08ST', 'MarcaT08ST', 1)");
    Program.sql("Replace Into sicopdb.Autos (IdAuto, Nombre, IdMarca) Values ('T08STAUTO', 'Auto T08', 'T08ST')");
    // Two discards on a car of brand T08ST, on a day inside the month requested below.
    Program.sql("Insert Into " + DB + "AnalisisDiarioBDC (IdEjecutivo, IdDistribuidor, Fecha, IdAuto, Descartados) Values ('DEM001001', 'DEM001', '2001-06-05', 'T08STAUTO', 2)");
    Program.sql("Delete From sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = 'DEM001' And IdDistribuidor = 'DEM001'");
    Program.sql("Insert Into sicopbdc.DistribuidoresBDC (IdBaseDeDatos, IdDistribuidor, IdMarca) Values ('DEM001', 'DEM001', 'DEM')");
    Program.sql("Replace Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('MonitorBDC', 'IdDistribuidorBDC', 'DEM001')");
    for (String f : flags)
      Program.sql("Replace Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', ?, '1')", f);
    // Digital and multibrand are turned on for the dealer and turned off again in finally.
    Program.sql("Update sicopdb.Distribuidores Set HabilitarDigital = 1, HabilitarMultimarca = 1 Where IdDistribuidor = 'DEM001'");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String body = program.get("analisis/diario/bdc/descartados.html?TipoDePeriodo=10&IdDistribuidorOrigen=DEM001&FechaDel=2001-06-01&FechaAl=2001-06-30").body();

      // The brand chart must name MarcaT08ST, the name of the car's brand.
      assertTrue(body.contains("MarcaT08ST"), body);
    }
    finally
    {
      // The finally block restores the dealer's flags and removes the rows that depend on the
      // brand; the BDC setup itself is undone by dealerNoLongerBDC.
      Program.sql("Update sicopdb.Distribuidores Set HabilitarDigital = 0, HabilitarMultimarca = 0 Where IdDistribuidor = 'DEM001'");
      Program.sql("Delete From " + DB + "EjecutivosMarcas Where IdMarca = 'T08ST'");
      Program.sql("Delete From " + DB + "AnalisisDiarioBDC Where IdAuto = 'T08STAUTO'");
      for (String f : flags)
        Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'Habilitar' And Variable = ?", f);
    }
  }
}
