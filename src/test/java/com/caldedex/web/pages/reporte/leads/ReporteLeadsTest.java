/*
 * Seeds one executive with three leads and one non-lead prospect, one lead contacted and two with
 * follow-ups still pending, then searches the leads report over a range around today. The grid
 * values the response sets are collected in order, and the executive's row is found by its id and
 * checked cell by cell.
 */
package com.caldedex.web.pages.reporte.leads;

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

/** The leads report with its shares: per executive, the leads of the range, the contacted ones and the pending ones, with their percentages. */
class ReporteLeadsTest
{
  @Test
  void leadsAndSharesArePerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T04R" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Today comes from the database clock, the same one CurDate() uses in the inserts, so the
    // range agrees with the rows.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Ana was contacted an hour after her first contact, Beto and Dora wait for their follow-up, Carla is no lead.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Leads', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Lead) Values "
        + "(?, 'Ana', ?, ?, CurDate() + Interval 1 Hour, '1'), (?, 'Beto', ?, ?, CurDate() + Interval 1 Hour, '1'), "
        + "(?, 'Dora', ?, ?, CurDate() + Interval 1 Hour, '1'), (?, 'Carla', ?, ?, CurDate() + Interval 1 Hour, '0')",
        id + "A", id, id, id + "B", id, id, id + "D", id, id, id + "C", id, id);
    // The first lead's follow-up is fulfilled at CurDate() + 2 hours, an hour after its first
    // contact; the other two are programmed for tomorrow and carry 1900-01-01 as Cumplida.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values "
        + "(?, ?, ?, Now(), Now(), CurDate() + Interval 2 Hour), (?, ?, ?, Now(), Now() + Interval 1 Day, '1900-01-01'), (?, ?, ?, Now(), Now() + Interval 1 Day, '1900-01-01')",
        id + "GA", id + "A", id, id + "GB", id + "B", id, id + "GD", id + "D", id);

    program.signIn(Program.USER, Program.PASSWORD);
    // Yesterday to tomorrow, so today's first contacts fall inside the range.
    LocalDate from = today.minusDays(1), to = today.plusDays(1);
    HttpResponse<String> search = program.post("reporte/leads/search.html",
        "FechaIYear", "" + from.getYear(), "FechaIMonth", "" + from.getMonthValue(), "FechaIDay", "" + from.getDayOfMonth(),
        "FechaFYear", "" + to.getYear(), "FechaFMonth", "" + to.getMonthValue(), "FechaFDay", "" + to.getDayOfMonth());

    assertEquals(200, search.statusCode());
    List<String> values = new ArrayList<>();
    Matcher value = Pattern.compile("setGridValue\\(w, cn, '([^']*)'\\)").matcher(search.body());
    while (value.find())
      values.add(value.group(1));
    // The first grid value equal to the id is taken as the row's IdEjecutivo cell, and the next
    // seven cells follow it.
    int at = values.indexOf(id);
    assertTrue(at >= 0, search.body());
    // IdEjecutivo, Ejecutivo, Leads, Contactados, Contactados %, Tiempo de contacto, Pendientes, Pendientes %
    List<String> row = values.subList(at, at + 8);
    // The non-lead prospect is not counted.
    assertEquals("3", row.get(2), row.toString());
    assertEquals("1", row.get(3), row.toString());
    // 1 contacted of 3 leads: 33.33%.
    assertEquals("33.33%", row.get(4), row.toString());
    // Fulfilled at 2:00 after a first contact at 1:00: one hour.
    assertEquals("1:00", row.get(5), row.toString());
    assertEquals("2", row.get(6), row.toString());
    // 2 pending of 3 leads: 66.67%.
    assertEquals("66.67%", row.get(7), row.toString());
  }
}
