/*
 * Seeds one executive with three prospects and two follow-ups, then reads that executive's row
 * from each statistics page. Rows are compared as their cells flattened into a pipe-separated
 * string. row takes the first occurrence of the given text up to the end of its table row, so that
 * text must be unique on the page.
 */
package com.caldedex.web.pages.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The workspace's statistics: prospects assigned per executive (statistics/asignacion.html) and usage per executive in a period (statistics/results.html). */
class StatisticsTest
{
  private static String row(HttpResponse<String> page, String name)
  {
    // Turning the escaped \x3C back into '<' lets the tag strip below handle cells written inside
    // script strings like the others.
    String body = page.body().replace("\\x3C", "<");
    int at = body.indexOf(name);
    assertTrue(at >= 0, body);
    // Each tag becomes '|' and runs collapse to one, so "<td>3</td><td>2</td>" reads "3|2|".
    return body.substring(at, body.indexOf("</tr>", at)).replaceAll("<[^>]*>", "|").replaceAll("\\|+", "|");
  }

  private static String seedExecutive(String prefix) throws Exception
  {
    // The nanoTime suffix makes each run seed a new executive.
    String id = prefix + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // The id is also the surname, making the displayed name "Estadistica <id> Prueba" unique.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Estadistica', ?, 'Prueba', 1, 'DEM001', '')", id, id);
    // A is active and registered now, B inactive and registered now, C active and registered two
    // months ago.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Inactivo, Registro) Values (?, 'A', 'A', ?, 0, Now())", id + "A", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Inactivo, Registro) Values (?, 'B', 'B', ?, 1, Now())", id + "B", id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Inactivo, Registro) Values (?, 'C', 'C', ?, 0, Now() - Interval 2 Month)", id + "C", id);
    // Both follow-ups belong to A: S1 completed now, S2 with a 1900 date as its Cumplida.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, ?, Now(), Now())", id + "S1", id + "A", id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, ?, Now(), '1900-01-01 00:00:00')", id + "S2", id + "A", id);
    return id;
  }

  @Test
  void assignedActiveAndThisMonthsProspectsAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = seedExecutive("T21A");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> asignacion = program.get("statistics/asignacion.html");

    assertEquals(200, asignacion.statusCode());
    // 3 prospects assigned, 2 active (A and C) and 2 registered this month (A and B).
    assertEquals("Estadistica " + id + " Prueba|3|2|2|", row(asignacion, "Estadistica " + id + " Prueba"));
  }

  @Test
  void usageOfADayIsCountedPerExecutiveAndLongerRangesAreRefused() throws Exception
  {
    Program program = new Program();
    String id = seedExecutive("T21R");
    // Today is taken from the database, so the dates match its CurDate rather than the test
    // machine's clock.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> day = program.post("statistics/results.html", "DesdeEstadisticasYear", "" + today.getYear(), "DesdeEstadisticasMonth", "" + today.getMonthValue(),
        "DesdeEstadisticasDay", "" + today.getDayOfMonth(), "HastaEstadisticasYear", "" + today.getYear(), "HastaEstadisticasMonth", "" + today.getMonthValue(),
        "HastaEstadisticasDay", "" + today.getDayOfMonth());
    // Only years are posted, a range longer than the page accepts.
    HttpResponse<String> year = program.post("statistics/results.html", "DesdeEstadisticasYear", "" + (today.getYear() - 1), "HastaEstadisticasYear", "" + today.getYear());

    // The id followed by "</td>" finds the row by its id cell; today's seeded rows must count
    // 2|2|1.
    assertEquals(id + "|Estadistica " + id + " Prueba|2|2|1|", row(day, id + "</td>"));
    assertTrue(year.body().contains("Rango de fechas invalido"), year.body());
  }
}
