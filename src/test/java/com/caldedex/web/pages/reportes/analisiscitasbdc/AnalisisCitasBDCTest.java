/*
 * Builds BDC session data directly in the database and posts the analysis form to check its
 * counts. The first test gives one executive a session with three follow-ups linked through the
 * session's detail rows and reads that executive's results row. It checks that a form without
 * dates yields the same row as an explicit month-to-date range, then asks for the prospects behind
 * the appointments figure. The second test puts two executives on a fixed past day and checks a
 * percentage in the total row.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The BDC appointment analysis: an executive's session activity counted per figure, and the prospects behind a figure. */
class AnalisisCitasBDCTest
{
  @Test
  void sessionActivityIsCountedAndListed() throws Exception
  {
    Program program = new Program();
    String id = "T03" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // One BDC executive with a session today: Ana has a confirmed appointment still due, Beto a fulfilled one and a
    // sale (confirmed by the follow-up itself), Carla only a contact.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Citas', ?, '', 1, 'DEM001', '')", id, id);
    // The session starts and ends now with status 1, inside the range posted below.
    Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status) Values (?, ?, Now(), Now(), 1)", id + "S", id);
    String[][] prospectos = { { "A", "Ana" }, { "B", "Beto" }, { "C", "Carla" } };
    for (String[] p : prospectos)
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro, Inactivo) Values (?, ?, ?, ?, Now(), 0)", id + p[0], p[1], id, id);
    // GA is programmed for tomorrow, while GB and GC are fulfilled now; among these follow-up rows
    // only GB has Confirmada 1.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida, Confirmada, Observaciones) Values "
        + "(?, ?, ?, Now(), Now() + Interval 1 Day, '1900-01-01', 0, 'Cita de Ana'), (?, ?, ?, Now(), Now(), Now(), 1, 'Cita de Beto'), (?, ?, ?, Now(), Now(), Now(), 0, 'Llamada')",
        id + "GA", id + "A", id, id + "GB", id + "B", id, id + "GC", id + "C", id);
    // Tipo 'C' makes GA and GB the two appointments, and 'L' leaves GC a contact only. Here
    // Confirmada 1 is on GA, so Ana's confirmation comes from the session detail while Beto's
    // comes from his follow-up.
    Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, Tipo, Confirmada) Values (?, ?, 'C', 1), (?, ?, 'C', 0), (?, ?, 'L', 0)",
        id + "S", id + "GA", id + "S", id + "GB", id + "S", id + "GC");
    // The sale on Beto's prospect supplies the sold figure's 1.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo) Values (?, ?, ?)", id + "V", id + "B", id);

    program.signIn(Program.USER, Program.PASSWORD);
    // A range from yesterday to tomorrow keeps the rows stamped with Now() inside it whatever the
    // time of day the test runs.
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    String[] filters = { "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + to.getYear(), "IdFechaFinMonth", "" + to.getMonthValue(), "IdFechaFinDay", "" + to.getDayOfMonth(),
        "Agrupartpc", "0", "IdTipoPrimerContacto", "", "mostrarCitas", "1", "IdEjecutivo", id, "ResponseContainerId", "MainFrameRecordDisplay" };

    HttpResponse<String> results = program.post("reporte/analisis/citasbdc/results.html", filters);

    assertEquals(200, results.statusCode());
    // Each literal \x3C in the body is turned into '<' so the row's tags can be read before the
    // row is looked up by name and surname.
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Citas " + id);
    // Ejecutivo, % asistencia, Prospectos, Contactos, Contactos diarios, Citas, %, Exitosas, %, Vendidas, %, Confirmadas, %, Confirmadas aut., %
    assertEquals("3", row.get(2), row.toString());
    assertEquals("3", row.get(3), row.toString());
    // Two appointments come from the two 'C' detail rows, and the successful count is 1 because
    // only Beto's was fulfilled.
    assertEquals("2", row.get(5), row.toString());
    assertEquals("1", row.get(7), row.toString());
    // One sale gives Vendidas 1. Columns 11 and 13 get 1 each, one from Ana's confirmation in the
    // detail and one from Beto's on the follow-up.
    assertEquals("1", row.get(9), row.toString());
    assertEquals("1", row.get(11), row.toString());
    assertEquals("1", row.get(13), row.toString());

    // Without dates the report takes the month to date, as its query does: the same row as with those dates.
    String[] noDates = { "Agrupartpc", "0", "IdTipoPrimerContacto", "", "mostrarCitas", "1", "IdEjecutivo", id, "ResponseContainerId", "MainFrameRecordDisplay" };
    // The range runs from day 1 of the current month through today; on the first of a month it is
    // a single day.
    String[] monthToDate = { "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "1",
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "Agrupartpc", "0", "IdTipoPrimerContacto", "", "mostrarCitas", "1", "IdEjecutivo", id, "ResponseContainerId", "MainFrameRecordDisplay" };
    // Both rows are read the same way and compared whole, so every column must match.
    assertEquals(Program.row(program.post("reporte/analisis/citasbdc/results.html", monthToDate).body().replace("\\x3C", "<"), "Citas " + id),
        Program.row(program.post("reporte/analisis/citasbdc/results.html", noDates).body().replace("\\x3C", "<"), "Citas " + id));

    // The prospects behind the appointments: Ana and Beto, not Carla.
    String[] detail = new String[filters.length + 2];
    // The detail form reuses every filter and fills the two extra slots at the end with
    // Columna=Citas.
    System.arraycopy(filters, 0, detail, 0, filters.length);
    detail[filters.length] = "Columna";
    detail[filters.length + 1] = "Citas";
    HttpResponse<String> citas = program.post("reporte/analisis/citasbdc/prospectoscitas.html", detail);

    assertEquals(200, citas.statusCode());
    assertTrue(citas.body().contains("Ana " + id), citas.body());
    assertTrue(citas.body().contains("Beto " + id), citas.body());
    // Carla is absent because her only detail row is of type 'L'.
    assertFalse(citas.body().contains("Carla " + id), citas.body());
  }

  /** The total's sold-over-successful percentage is that of the summed counts: 1 of 2 and 2 of 2 make 3 of 4, 75 %. */
  @Test
  void totalSoldOverSuccessfulIsOfTheSummedCounts() throws Exception
  {
    Program program = new Program();
    String id = "T03" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Executives A and B each get one session of one hour on a fixed past day and two prospects
    // registered that day.
    for (String e : new String[] { "A", "B" })
    {
      Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Citas', ?, '', 1, 'DEM001', '')", id + e, id + e);
      Program.sql("Insert Into " + db + "SesionesBDCGM (IdSesion, IdEjecutivo, Inicio, Fin, Status) Values (?, ?, '2003-02-11 10:00', '2003-02-11 11:00', 1)", id + e + "S", id + e);
      for (int n = 1; n <= 2; n++)
      {
        Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro, Inactivo) Values (?, 'P', ?, ?, '2003-02-11', 0)", id + e + n, id, id + e);
        // Each follow-up is registered at 10:10, within its session's hour, and is programmed and
        // fulfilled the next day, which makes both appointments of each executive successful.
        Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida, Confirmada) Values (?, ?, ?, '2003-02-11 10:10', '2003-02-12', '2003-02-12', 0)",
            id + e + n + "G", id + e + n, id + e);
        // Tipo 'C' counts each follow-up as an appointment of its session.
        Program.sql("Insert Into " + db + "SesionesBDCGMDetalle (IdSesion, IdSeguimiento, Tipo, Confirmada) Values (?, ?, 'C', 0)", id + e + "S", id + e + n + "G");
      }
    }
    // A: both appointments successful, one sold; B: both successful, both sold.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo) Values (?, ?, ?), (?, ?, ?), (?, ?, ?)",
        id + "V1", id + "A1", id + "A", id + "V2", id + "B1", id + "B", id + "V3", id + "B2", id + "B");
    program.signIn(Program.USER, Program.PASSWORD);

    // The range is that single day, and IdEjecutivo is sent empty rather than naming either of the
    // two executives.
    String body = program.post("reporte/analisis/citasbdc/results.html", "IdFechaInicioYear", "2003", "IdFechaInicioMonth", "2", "IdFechaInicioDay", "11",
        "IdFechaFinYear", "2003", "IdFechaFinMonth", "2", "IdFechaFinDay", "11", "IdTipoPrimerContacto", "", "mostrarCitas", "0", "IdEjecutivo", "",
        "ResponseContainerId", "MainFrameRecordDisplay").body().replace("\\x3C", "<");
    // Total, Prospectos, Contactos, Contactos diarios, Citas, %, Exitosas, %, Vendidas, % vendidas sobre exitosas
    List<String> total = Program.row(body.substring(body.indexOf("Citas " + id + "B")), ">Total<");
    // The search starts at B's row, so the first Total row after it is taken. A sold 1 of 2 and B
    // sold 2 of 2, which sums to 3 of 4, or 75 %.
    assertEquals("75 %", total.get(9), total.toString());
  }
}
