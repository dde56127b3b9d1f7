/*
 * Seeds an executive, two prospects and one visit each with start and end times, signs in, and
 * queries the visits report twice through search. The first range, from the first of the month to
 * today, must list both visits with their observations and durations and a total of 2. The second
 * reaches 120 days back, past the dealer's limit, and must be refused with nothing listed.
 */
package com.caldedex.web.pages.reportes.prospectosvisita;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The visits report: an executive's visits of the range with their attention time; a range past the dealer's limit is refused. */
class ProspectosVisitaTest
{
  @Test
  void visitsAreListedWithTheirTime() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana was attended 45 minutes today, Beto 3 hours 10 minutes.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Visita', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno) Values (?, 'Ana', '', ?, 'L'), (?, 'Beto', 'Jose', ?, 'M')", id + "A", id, id + "B", id);
    // End times are given in minutes after midnight: 585 is 09:45, 45 minutes after the 09:00
    // start, and 790 is 13:10, 3 h 10 min after 10:00.
    Program.sql("Insert Into " + db + "ProspectosVisitas (IdProspecto, IdEjecutivoAtendio, Observaciones, InicioAtencion, FinAtencion) Values "
        + "(?, ?, 'Vio el auto', CurDate() + Interval 9 Hour, CurDate() + Interval 585 Minute), (?, ?, 'Cotizo', CurDate() + Interval 10 Hour, CurDate() + Interval 790 Minute)",
        id + "A", id, id + "B", id);

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    HttpResponse<String> results = search(program, id, today.withDayOfMonth(1), today);

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<");
    // Prospecto, Ejecutivo, Observaciones, Inicio, Fin, Tiempo
    assertEquals(List.of("Ana " + id + " L", "Visita " + id, "Vio el auto"), Program.row(body, "Ana " + id).subList(0, 3));
    assertEquals("45 Minutos", Program.row(body, "Ana " + id).get(5));
    // Beto's 3 h 10 min is expected as 3 Horas, so the minutes are not shown once whole hours are.
    assertEquals("3 Horas", Program.row(body, "Beto Jose " + id).get(5));
    assertTrue(body.contains("Total: 2"), body);

    // The seed dealer allows 90 days.
    HttpResponse<String> tooLong = search(program, id, today.minusDays(120), today);
    // Both the message and the absence of Ana's observation are checked, so a page that warns but
    // still lists visits fails.
    assertTrue(tooLong.body().contains("Rango de fechas invalido") && !tooLong.body().contains("Vio el auto"), tooLong.body());
  }

  /**
   * Each date is sent as separate IdFechaInicio and IdFechaFin year, month and day fields.
   */
  private static HttpResponse<String> search(Program program, String id, LocalDate from, LocalDate to) throws Exception
  {
    return program.post("reportes/prospectosvisita/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "IdEjecutivo", id,
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + to.getYear(), "IdFechaFinMonth", "" + to.getMonthValue(), "IdFechaFinDay", "" + to.getDayOfMonth());
  }
}
