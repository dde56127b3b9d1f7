/*
 * Registers an executive with two prospects created now, each with an active business-type row. It
 * posts the market analysis for that executive over a three-day range around today and checks that
 * the executive's results row shows the count 2.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The market analysis by executive: the prospects registered in the period are counted per executive. */
class AnalisisDeMercadoTest
{
  @Test
  void prospectsAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T03M" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Mercado', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    for (String p : new String[] { "A", "B" })
    {
      // The letter goes into Paterno so the two prospects differ, and each gets a
      // ProspectosTipoNegocio row with an empty type and Activo 1.
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro) Values (?, 'Cliente', ?, ?, Now())", id + p, p, id);
      Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, Registro, Activo) Values (?, '', Now(), 1)", id + p);
    }

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    // Indicator 4 is requested for the new executive only, with the range from yesterday to
    // tomorrow.
    HttpResponse<String> results = program.post("analisisdemercado/results.html", "IndicadorAgraficar", "4", "IdExecutive", id, "tipoFecha", "Registro",
        "FechaInicioYear", "" + from.getYear(), "FechaInicioMonth", "" + from.getMonthValue(), "FechaInicioDay", "" + from.getDayOfMonth(),
        "FechaFinYear", "" + to.getYear(), "FechaFinMonth", "" + to.getMonthValue(), "FechaFinDay", "" + to.getDayOfMonth(),
        "ResponseContainerId", "AnalisisdeMercadoResultsContainer");

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<");
    // The row is located by name, paternal and maternal surname, as inserted above.
    int at = body.indexOf("Mercado " + id + " Prueba");
    assertTrue(at >= 0, body);
    // The row is cut at its closing tag and every tag becomes a bar, so each cell's text sits
    // between bars and a cell holding exactly 2 reads |2|.
    String row = body.substring(at, body.indexOf("</tr>", at)).replaceAll("<[^>]*>", "|");
    assertTrue(row.matches("(?s).*\\|2\\|.*"), row);
  }
}
