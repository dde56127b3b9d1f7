/*
 * Inserts an executive with three prospects, two marked as leads and two as assigned. It then
 * reads that executive's counts on the detail page and the executive's lead list.
 */
package com.caldedex.web.pages.reportes.adf.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The ADF report's detail: the month's leads counted per executive, and the list of an executive's leads. */
class ADFDetailTest
{
  @Test
  void leadsAreCountedAndListed() throws Exception
  {
    Program program = new Program();
    // The nanosecond suffix separates this run's rows from earlier ones.
    String id = "T04" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // Two leads received this month (one assigned) and one prospect that came in another way.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'ADF', ?, '', 1, 'DEM001', '')", id, id);
    // Lead and Asignado decide the figures: Ana is a lead and assigned, Beto is a lead only, and
    // Carla is assigned but not a lead. So the row expects 2 prospects and 1 assigned.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, Registro, Lead, Asignado) Values "
        + "(?, 'Ana', ?, ?, Now(), '1', '1'), (?, 'Beto', ?, ?, Now(), '1', '0'), (?, 'Carla', ?, ?, Now(), '0', '1')",
        id + "A", id, id, id + "B", id, id, id + "C", id, id);

    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> detail = program.get("reportes/adf/detail/index.html");
    assertEquals(200, detail.statusCode());
    // The row is found by name plus paternal surname, which here are "ADF" and the id.
    List<String> row = Program.row(detail.body(), "ADF " + id);
    // IdEjecutivo, Ejecutivo, Prospectos, Asignados
    assertEquals(id, row.get(0), row.toString());
    assertEquals("2", row.get(2), row.toString());
    assertEquals("1", row.get(3), row.toString());

    HttpResponse<String> list = program.get("reportes/adf/detail/list.html?IdEjecutivo=" + id);
    assertEquals(200, list.statusCode());
    assertTrue(list.body().contains("Ana " + id), list.body());
    assertTrue(list.body().contains("Beto " + id), list.body());
    // Carla stays out of the list although she is assigned, since she is not a lead.
    assertFalse(list.body().contains("Carla " + id), list.body());
  }
}
