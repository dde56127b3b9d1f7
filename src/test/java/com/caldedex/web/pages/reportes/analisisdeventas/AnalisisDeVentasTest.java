/*
 * Seeds an executive, one of its prospects and three of its sales under the key T03VENTAS, signs
 * in and posts the sales analysis filtered by invoiced date from yesterday to tomorrow. It then
 * checks that the executive's row counts 2: the two sales invoiced today, but not the one invoiced
 * a year back. Next it gives the prospect a temperature and a follow-up and checks that the yes/no
 * prospects list of the same executive links that prospect. Each seeded table is cleared of the
 * key first, so a rerun starts from the same rows.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The sales analysis by executive: the sales invoiced in the period are counted per executive. */
class AnalisisDeVentasTest
{
  @Test
  void salesInvoicedInThePeriodAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T03VENTAS";
    String db = "sicop_distribuidor_demo.";
    // Today is read from the database, so the period is set by the same clock that stamps the
    // sales through Now().
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    Program.sql("Delete From " + db + "Ventas Where IdEjecutivo = ?", id);
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id + "P");
    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo = ?", id);
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Ventas', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Valuacion, IdPropietario, Registro) Values (?, 'Cliente', 'Comprador', '1', ?, Now())", id + "P", id);
    // two sales invoiced today and one a year ago, outside the period
    for (String[] v : new String[][] { { "A", "0" }, { "B", "0" }, { "C", "365" } })
      Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Facturada) Values (?, ?, ?, Now() - Interval ? Day)", id + v[0], id + "P", id, v[1]);

    program.signIn(Program.USER, Program.PASSWORD);
    // With today on the 10th, the period runs from the 9th to the 11th and holds both of today's
    // sales, while the sale 365 days back falls outside it.
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    HttpResponse<String> results = program.post("analisisventa/results.html", "Indicador", "4", "IdExecutive", id, "tipoFecha", "Facturada",
        "FechaIYear", "" + from.getYear(), "FechaIMonth", "" + from.getMonthValue(), "FechaIDay", "" + from.getDayOfMonth(),
        "FechaFYear", "" + to.getYear(), "FechaFMonth", "" + to.getMonthValue(), "FechaFDay", "" + to.getDayOfMonth(),
        "ResponseContainerId", "AnalisisDeVentasResultsContainer");

    assertEquals(200, results.statusCode());
    // Turns each \x3C escape back into '<', so the row and its closing </tr> can be found even
    // inside script strings.
    String body = results.body().replace("\\x3C", "<");
    int at = body.indexOf("Ventas " + id + " Prueba");
    assertTrue(at >= 0, body);
    // The row runs from the executive's name to its first </tr>, and every tag becomes '|', so a
    // cell that holds just 2 reads |2| and a count such as 12 does not match.
    String row = body.substring(at, body.indexOf("</tr>", at)).replaceAll("<[^>]*>", "|");
    assertTrue(row.matches("(?s).*\\|2\\|.*"), row);

    // the executive's prospects, for a yes/no indicator (1) with a temperature filter
    Program.sql("Delete From " + db + "ProspectosTemperatura Where IdProspecto = ?", id + "P");
    // A temperature of 50 lies inside the TempMin 0 to TempMax 100 range posted below.
    Program.sql("Insert Into " + db + "ProspectosTemperatura (IdProspecto, Temperatura) Values (?, 50)", id + "P");
    Program.sql("Delete From " + db + "Seguimientos Where IdProspecto = ?", id + "P");
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto) Values (?, ?)", id + "S", id + "P");
    String prospects = program.post("analisisventa/resultsprospectos.html", "Indicador", "1", "Concepto", "SE VALUO AUTO USADO", "IdEjecutivo", id,
        "TempMin", "0", "TempMax", "100", "ResponseContainerId", "AnalisisDeVentasProspectsContainer").body();
    // The prospect list links each prospect through an IdProspectos parameter, so the key
    // T03VENTASP must appear in it.
    assertTrue(prospects.contains("IdProspectos=" + id + "P"), prospects);
  }
}
