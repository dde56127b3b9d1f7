/*
 * Seeds a new executive with four prospects, signs in, posts the credit status report's filter for
 * the current month and compares the grid values that the page writes. The values are scraped in
 * order from the setGridValue calls in the response, so the check depends on the column order:
 * key, name, then six counts. Dora's first contact, 70 days back, always falls before the first
 * day of any month's range, and the expected count of 2 for SC000002 leaves her out.
 */
package com.caldedex.web.pages.reportes.statuscredito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The credit status report: an executive's prospects of the range counted per credit status (SC000001 to SC000006). */
class StatusCreditoTest
{
  @Test
  void prospectsAreCountedPerCreditStatus() throws Exception
  {
    Program program = new Program();
    // The suffix is at most six digits, for example "T04B" plus 123456, so each run works on new
    // executive and prospect keys.
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana and Beto got their credit this month, Carla was refused; Dora got hers 70 days ago.
    Program.sql("Insert Ignore Into sicopdb.StatusCredito (IdStatusCredito, StatusDeCredito) Values ('SC000002', 'Aprobado'), ('SC000005', 'Rechazado')");
    // Paterno is the id and Materno is empty, which is why the expected executive name ends with a
    // space.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Credito', ?, '', 1, 'DEM001', '')", id, id);
    // Every prospect has the executive as IdPropietario, so the IdEjecutivoFilter below reaches
    // all four of them.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, idStatusCredito, PrimerContacto) Values "
        + "(?, 'Ana', ?, ?, 'SC000002', Now()), (?, 'Beto', ?, ?, 'SC000002', Now()), (?, 'Carla', ?, ?, 'SC000005', Now()), (?, 'Dora', ?, ?, 'SC000002', Now() - Interval 70 Day)",
        id + "A", id, id, id + "B", id, id, id + "C", id, id, id + "D", id, id);

    program.signIn(Program.USER, Program.PASSWORD);
    // Today is taken from the database rather than the JVM clock, so the range agrees with the
    // Now() values stored above.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // The range runs from the first of the current month to today, with each date sent as separate
    // year, month and day fields.
    HttpResponse<String> search = program.post("reportes/statuscredito/search.html", "boton", "filter", "IdEjecutivoFilter", id,
        "InicioFilterYear", "" + today.getYear(), "InicioFilterMonth", "" + today.getMonthValue(), "InicioFilterDay", "1",
        "FinFilterYear", "" + today.getYear(), "FinFilterMonth", "" + today.getMonthValue(), "FinFilterDay", "" + today.getDayOfMonth());

    assertEquals(200, search.statusCode());
    List<String> values = new ArrayList<>();
    // Group 1 captures the single-quoted value written into each grid cell.
    Matcher value = Pattern.compile("setGridValue\\(w, cn, '([^']*)'\\)").matcher(search.body());
    while (value.find())
      values.add(value.group(1));
    // IdEjecutivo, Ejecutivo, then the counts of SC000001 to SC000006
    assertEquals(List.of(id, "Credito " + id + " ", "0", "2", "0", "0", "1", "0"), values);
    // The body is passed as the failure message so that a miss shows the page.
    assertTrue(search.body().contains("addGridRow"), search.body());
  }
}
