/*
 * Seeds the demo dealer's daily analysis table with rows inside and outside February 2001, signs
 * in, and fetches the CAC Efectivos indicator for that month. It then checks the export link and
 * the flow-by-dealer cells. The test writes to shared demo schemas, so it clears its own
 * executives and date range before inserting.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.cac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The CAC "Efectivos" indicator (cac/efectivos.html): its flow by dealer adds up the period's daily rows of the analysis table. */
class EfectivosTest
{
  @Test
  void flowByDealerSumsTheEffectiveContactsOfThePeriod() throws Exception
  {
    Program program = new Program();
    String table = "sicop_distribuidor_demo.AnalisisDiarioBDC";

    // Clearing the range first keeps reruns from doubling the sums, because the insert below has
    // no guard against duplicates.
    Program.sql("Delete From " + table + " Where IdEjecutivo In ('DEM001001', 'T02EJ0001') And Fecha Between '2001-01-01' And '2001-03-31 23:59:59'");
    // Insert Ignore leaves an existing executive row alone, so a second run does not fail on the
    // key.
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor) Values ('T02EJ0001', 'Otro', 'T02', 1, 'T02OTRO')");
    // two days of the user's dealer inside February 2001; one day outside it, and one day of another dealer's executive
    Program.sql("Insert Into " + table + " (IdEjecutivo, IdDistribuidor, Fecha, Prospectos, Efectivos) Values "
        + "('DEM001001', 'DEM001', '2001-02-10', 5, 3), ('DEM001001', 'DEM001', '2001-02-20', 6, 4), ('DEM001001', 'DEM001', '2001-03-01', 9, 9), "
        + "('T02EJ0001', 'DEM001', '2001-02-15', 50, 50)");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.get("analisis/diario/bdc/cac/efectivos.html?IdDistribuidorOrigen=DEM001&TipoDePeriodo=10&FechaDel=2001-02-01&FechaAl=2001-02-28");

    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("/reportes/analisisdiariobdc/v20/cac/exportar/efectivos.xls"), page.body());
    // Stripping onclick attributes lets the three cells be matched as one contiguous string.
    String body = page.body().replaceAll(" onclick=\"[^\"]*\"", "");
    String cell = "<td class=\"cell\" data-name=\"FlujoDistribuidor";
    // The expected 7 is 3 + 4 from the two February rows. The March row (9) and the other
    // executive's row (50) must both be excluded.
    assertTrue(body.contains(cell + "Title\" style=\"text-align: left;\">Distribuidor Demo</td>" + cell + "Number\" style=\"text-align: right;\">7</td>"
        + cell + "Percent\" style=\"text-align: center;\">100.00%</td>"), body);
  }
}
