package com.caldedex.web.pages.reportes.efectividad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The effectiveness report: per executive shown in the ROP, the prospects of the range, the contacted ones and the visits by their outcome. */
class ReporteEfectividadTest
{
  @Test
  void visitsAreCountedByOutcome() throws Exception
  {
    Program program = new Program();
    // The report leaves out owners whose id reads as the number 0, so this id starts with a digit.
    String id = "905" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Three prospects came today; Ana was called and came to her visit, Beto did not come, Carla's was moved.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo, RepresentarReporteROP) Values (?, 'Efectividad', ?, '', 1, 'DEM001', '', 1)", id, id);
    String[][] visitas = { { "A", "Ana", "S" }, { "B", "Beto", "N" }, { "C", "Carla", "R" } };
    for (String[] v : visitas)
    {
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdCompartido, PrimerContacto) Values (?, ?, ?, ?, '', Now())", id + v[0], v[1], id, id);
      Program.sql("Insert Into " + db + "ProspectosVisitasDelDia (IdSeguimiento, IdProspecto, IdEjecutivo, Programada, Status) Values (?, ?, ?, Now(), ?)", id + "V" + v[0], id + v[0], id, v[2]);
    }
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Registro, Programada, Cumplida) Values (?, ?, ?, Now(), Now(), Now())", id + "VA", id + "A", id);

    program.signIn(Program.USER, Program.PASSWORD);
    // A range of one year is always allowed, whatever the dealer's limit of days.
    LocalDate from = today.minusDays(364);
    HttpResponse<String> results = program.post("reportes/efectividad/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "IdGrupo", "", "IdDistribuidor", "", "boton", "filter", "back", "", "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "Efectividad " + id);
    // Ejecutivo, Prospectos, Contactados, Citas, Confirmadas, Show, No show, Reprogramadas
    assertEquals(List.of("3", "1", "3", "1", "1", "1", "1"), row.subList(1, 8), row.toString());
  }
}
