/*
 * Seeds an executive, catalogue rows for car, version, color, source and business type, and three
 * prospects owned by that executive, signs in, and then runs the date filter twice through search.
 * The first search, from the first of the month to today, must show the executive's group with two
 * prospects and Ana's cells. The second starts tomorrow and ends today, and must be refused
 * without listing anyone. search builds the form fields from two LocalDates, so the two calls
 * differ only in the range.
 */
package com.caldedex.web.pages.reportes.prospectosenrecepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The prospects-at-reception report: the prospects received in the period grouped by executive; a start after the end is refused. */
class ProspectosEnRecepcionTest
{
  @Test
  void receivedProspectsAreGroupedByExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);

    // Ana and Beto came through reception today, Carla did not.
    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Recepcion', ?, '', 1, 'DEM001', '')", id, id);
    // Catalogue rows live in the sicopdb and sicop_marca_demo schemas; each name carries the id,
    // so the expected cell texts belong to this run.
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, '1', ?)", id, "Version " + id, id);
    Program.sql("Insert Into sicop_marca_demo.Colores (IdColor, Nombre, Activo) Values (?, ?, '1')", id, "Rojo " + id);
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values (?, ?, '1')", id, "Piso " + id);
    Program.sql("Insert Into sicopdb.TiposNegocio (IdTipoNegocio, Nombre, Activo) Values (?, ?, '1')", id, "Nuevos " + id);
    for (String p : new String[] {"Ana", "Beto", "Carla"})
    {
      // Recibido is 0 only for Carla, which is what should leave her out. PrimerContacto is today
      // at name length + 5 hours: Ana gets 3 + 5 = 8, hence the expected 08:00:00, Beto 9 and
      // Carla 10.
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Recibido, PrimerContacto, Registro, IdAuto, IdProducto, IdColor, IdFuente) "
          + "Values (?, ?, '', ?, 'L', ?, ?, CurDate() + Interval ? Hour, Now(), ?, ?, ?, ?)", id + p, p, id, id, p.equals("Carla") ? 0 : 1, p.length() + 5, id, id, id, id);
      // Each prospect is linked to the seeded business type, which supplies the Tipo de negocio
      // cell.
      Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, IdTipoNegocio) Values (?, ?)", id + p, id);
    }

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // The range runs from the first of the current month to today, which covers the first contacts
    // seeded for today.
    String body = search(program, id, today.withDayOfMonth(1), today).body().replace("\\x3C", "<");

    // registrados: 2 counts Ana and Beto only.
    assertTrue(body.contains("Ejecutivo: Recepcion " + id + " , registrados: 2"), body);
    // Prospecto, Primer contacto, Auto, Modelo, Color, Fuente, Tipo de negocio
    assertEquals(List.of("Ana " + id + " L", today + " 08:00:00", "Auto " + id, "Version " + id, "Rojo " + id, "Piso " + id, "Nuevos " + id),
        Program.row(body, "Ana " + id).subList(0, 7));
    assertTrue(body.contains("Beto " + id), body);
    assertFalse(body.contains("Carla " + id), body);
    assertTrue(body.contains("Total Prospectos: 2"), body);

    // The start is one day after the end. The page must answer with its invalid-range message, and
    // Ana must be absent, so a page that warns but still renders results fails.
    String refused = search(program, id, today.plusDays(1), today).body();
    assertTrue(refused.contains("Rango de fechas invalido") && !refused.contains("Ana " + id), refused);
  }

  /**
   * Each date is split into separate year, month and day fields (InicioS* and FinS*), with the
   * month as 1 to 12 from getMonthValue; e.g. 2025-03-07 gives 2025, 3 and 7.
   */
  private static HttpResponse<String> search(Program program, String id, LocalDate from, LocalDate to) throws Exception
  {
    return program.post("reportes/prospectosenrecepcion/filtrofecha.html", "ResponseContainerId", "MainFrameRecordDisplay", "IdEjecutivo", id,
        "InicioSYear", "" + from.getYear(), "InicioSMonth", "" + from.getMonthValue(), "InicioSDay", "" + from.getDayOfMonth(),
        "FinSYear", "" + to.getYear(), "FinSMonth", "" + to.getMonthValue(), "FinSDay", "" + to.getDayOfMonth());
  }
}
