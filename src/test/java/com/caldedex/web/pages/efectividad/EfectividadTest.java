package com.caldedex.web.pages.efectividad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The effectiveness report: per executive shown in the ROP, the leads whose first contact falls in the range. */
class EfectividadTest
{
  @Test
  void leadsAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    // The report leaves out owners whose id reads as the number 0, so this id starts with a digit.
    String id = "904" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Two leads of the executive (one shared with him only) and one prospect that is no lead.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo, RepresentarReporteROP) Values (?, 'Efectividad', ?, '', 1, 'DEM001', '', 1)", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdCompartido, PrimerContacto, Lead) Values "
        + "(?, 'Ana', ?, ?, '', Now(), '1'), (?, 'Beto', ?, '1', ?, Now(), '1'), (?, 'Carla', ?, ?, '', Now(), '0')",
        id + "A", id, id, id + "B", id, id, id + "C", id, id);

    program.signIn(Program.USER, Program.PASSWORD);
    // A range of one year is always allowed, whatever the dealer's limit of days.
    LocalDate from = today.minusDays(364);
    HttpResponse<String> results = program.post("efectividad/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "IdGrupo", "", "IdDistribuidor", "", "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Efectividad " + id);
    // Nombre Ejecutivo, Prospectos, Correctos, Contactados, Citas, Show, Cierre
    assertEquals("2", row.get(1), row.toString());
  }

  @Test
  void correctLeadsAreCountedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "905" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // One lead of the executive, listed among the correct prospects.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo, RepresentarReporteROP) Values (?, 'Correctos', ?, '', 1, 'DEM001', '', 1)", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdCompartido, PrimerContacto, Lead) Values (?, 'Ana', ?, ?, '', Now(), '1')", id + "A", id, id);
    Program.sql("Insert Into " + db + "ListaProspectosCorrectos (IdProspecto) Values (?)", id + "A");

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> results = post(program, today.minusDays(30), today);

    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Correctos " + id);
    // Nombre Ejecutivo, Prospectos, Correctos, ...: the dealer's executive matches its session's dealer.
    assertEquals("1", row.get(2), row.toString());
  }

  @Test
  void aRangeOfMoreThanAYearIsRefused() throws Exception
  {
    Program program = new Program();
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> results = post(program, today.minusDays(400), today);

    assertTrue(results.body().contains("Rango de fechas invalido"), results.body());
  }

  private static HttpResponse<String> post(Program program, LocalDate from, LocalDate to) throws Exception
  {
    return program.post("efectividad/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + to.getYear(), "IdFechaFinMonth", "" + to.getMonthValue(), "IdFechaFinDay", "" + to.getDayOfMonth(),
        "IdGrupo", "", "IdDistribuidor", "", "ResponseContainerId", "MainFrameRecordDisplay");
  }
}
