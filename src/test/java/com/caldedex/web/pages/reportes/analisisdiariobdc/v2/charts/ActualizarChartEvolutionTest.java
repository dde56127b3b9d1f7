/*
 * Seeds June 2001 rows, including two rows on the same day, and asks the evolution chart endpoint
 * for indicator 42 over June against May. It checks the returned script for the chart table, the
 * day labels, and the daily series.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The daily evolution chart, redrawn for the chosen months (chart/actualizarevolution.html): one value a day from the analysis table. */
class ActualizarChartEvolutionTest
{
  @Test
  void chosenMonthShowsEachDaysFigure() throws Exception
  {
    Program program = new Program();
    String table = "sicop_distribuidor_demo.AnalisisDiarioBDC";

    Program.sql("Delete From " + table + " Where IdEjecutivo = 'DEM001001' And Fecha Between '2001-06-01' And '2001-06-30 23:59:59'");
    // The two June 5 rows have different times, so the chart must add them into a single day: 1 +
    // 2 = 3.
    Program.sql("Insert Into " + table + " (IdEjecutivo, IdDistribuidor, Fecha, Prospectos, Efectivos) Values "
        + "('DEM001001', 'DEM001', '2001-06-02', 5, 4), ('DEM001001', 'DEM001', '2001-06-05 10:00', 3, 1), ('DEM001001', 'DEM001', '2001-06-05 18:00', 3, 2)");
    program.signIn(Program.USER, Program.PASSWORD);

    // Indicador 42: Efectivos (CAC); June 2001 against May 2001
    HttpResponse<String> script = program.get("analisis/diario/bdc/chart/actualizarevolution.html?IdDistribuidorOrigen=DEM001&TipoDePeriodo=10"
        + "&FechaDel=2001-06-01&FechaAl=2001-06-30&comparacionMeses=6-2001,5-2001&idEvolution=T02&Indicador=42");

    assertEquals(200, script.statusCode());
    String body = script.body();
    assertTrue(body.contains("evolucionGraphicTable"), body);
    // A label for day 30 shows that the axis covers the whole of June.
    assertTrue(body.contains("'dia 30'"), body);
    // The Efectivos figures, not Prospectos, are expected: day 1 is 0, day 2 is 4, days 3–4 are 0,
    // day 5 is 3, and days 6–7 are 0.
    assertTrue(body.contains(",0,4,0,0,3,0,0,"), body);
  }
}
