package com.caldedex.web.pages.reportes.statuscredito.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The credit status detail: the prospects behind a cell of the report (executive and status), and a prospect's follow-ups. */
class StatusCreditoDetailTest
{
  @Test
  void cellListsItsProspectsAndTheirFollowUps() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Ana got her credit this month and was called about it; Carla was refused.
    Program.sql("Insert Ignore Into sicopdb.StatusCredito (IdStatusCredito, StatusDeCredito) Values ('SC000002', 'Aprobado'), ('SC000005', 'Rechazado')");
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Credito', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, idStatusCredito, PrimerContacto, Telefono1, eMail, Oficina1, Oficina2) Values "
        + "(?, 'Ana', '', ?, 'L', ?, 'SC000002', Now(), '5551', 'ana@example.com', '5553', '5554'), (?, 'Carla', '', ?, 'N', ?, 'SC000005', Now(), '', '', '', '')", id + "A", id, id, id + "C", id, id);
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, ?, '2026-01-05 10:00:00', '2026-01-05 10:30:00', 'Llamar por credito')",
        id + "S", id + "A", id);

    program.signIn(Program.USER, Program.PASSWORD);
    // The report's search keeps its range in the session for the detail; column 3 of the report is SC000002.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    program.post("reportes/statuscredito/search.html", "boton", "filter", "IdEjecutivoFilter", id,
        "InicioFilterYear", "" + today.getYear(), "InicioFilterMonth", "" + today.getMonthValue(), "InicioFilterDay", "1",
        "FinFilterYear", "" + today.getYear(), "FinFilterMonth", "" + today.getMonthValue(), "FinFilterDay", "" + today.getDayOfMonth());
    HttpResponse<String> detail = program.get("reportes/statuscredito/detail/index.html?IdEjecutivo=" + id + "&AnalisisStatusCreditoColumn=3&IdStatusCredito=SC000002");
    assertEquals(200, detail.statusCode());
    // Ejecutivo, Prospecto, Status de credito, Primer contacto, Telefono 1, Telefono 2, E-mail, Oficina 1, Oficina 2
    List<String> ana = Program.row(detail.body(), "Ana  " + id);
    assertEquals(List.of("Ana  " + id + " L", "Aprobado"), ana.subList(5, 7));
    assertEquals(List.of("5551", "", "ana@example.com", "5553", "5554"), ana.subList(8, 13));
    assertFalse(detail.body().contains("Carla  " + id), detail.body());

    HttpResponse<String> list = program.get("reportes/statuscredito/detail/list.html?IdEjecutivo=" + id + "&IdProspecto=" + id + "A&IdStatusCredito=SC000002&AnalisisStatusCreditoColumn=3");
    // Ejecutivo, Prospecto, Programada, Cumplida, Status, Tipo, Detalle, Observaciones
    List<String> followUp = Program.row(list.body(), "Llamar por credito");
    assertEquals(List.of("Credito " + id, "Ana " + id + " L", "05-01-2026 10:00:00", "05-01-2026 10:30:00"), followUp.subList(4, 8));
  }
}
