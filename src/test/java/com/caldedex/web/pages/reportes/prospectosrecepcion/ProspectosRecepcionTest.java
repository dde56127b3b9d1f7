/*
 * Seeds an executive, the catalogue rows, three prospects (two received at reception) and one
 * business-type row per prospect holding its car, version, color, source and type. It then signs
 * in and posts the reception report for the first of the month to today with tipoFecha 0. The
 * assertions check the executive heading with a count of two, Ana's seven leading cells, that Beto
 * appears and Carla does not, and the Total row. Here car, color and source are stored on the
 * ProspectosTipoNegocio rows, not on Prospectos.
 */
package com.caldedex.web.pages.reportes.prospectosrecepcion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The reception report: per executive, the prospects received at reception in the range, with their car, color, source and business. */
class ProspectosRecepcionTest
{
  @Test
  void receivedProspectsAreListedPerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);

    // Ana and Beto came through reception today, Carla did not.
    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Recepcion', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, '1', ?)", id, "Version " + id, id);
    Program.sql("Insert Into sicop_marca_demo.Colores (IdColor, Nombre, Activo) Values (?, ?, '1')", id, "Rojo " + id);
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values (?, ?, '1')", id, "Piso " + id);
    Program.sql("Insert Into sicopdb.TiposNegocio (IdTipoNegocio, Nombre, Activo) Values (?, ?, '1')", id, "Nuevos " + id);
    // Ana's first contact is today at 09:00, which matches the expected cell. Carla's first
    // contact is in range too, so only her Recibido 0 should keep her out.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Recibido, PrimerContacto, Registro) Values "
        + "(?, 'Ana', '', ?, 'L', ?, 1, CurDate() + Interval 9 Hour, Now()), (?, 'Beto', '', ?, 'M', ?, 1, CurDate() + Interval 10 Hour, Now()), "
        + "(?, 'Carla', '', ?, 'N', ?, 0, CurDate() + Interval 10 Hour, Now())", id + "A", id, id, id + "B", id, id, id + "C", id, id);
    // A, B and C all get the same catalogue ids, so Ana's row resolves to the id-suffixed names
    // asserted below.
    for (String p : new String[] {"A", "B", "C"})
      Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, IdAuto, IdProducto, IdColor, IdFuente, IdTipoNegocio, PrimerContacto) Values (?, ?, ?, ?, ?, ?, Now())",
          id + p, id, id, id, id, id);

    program.signIn(Program.USER, Program.PASSWORD);
    // The date is taken from the database clock so that it matches the CurDate() used in the
    // seeded rows.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    HttpResponse<String> results = program.post("reportes/prospectosrecepcion/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "IdEjecutivo", id, "tipoFecha", "0",
        "IdFechaInicioYear", "" + today.getYear(), "IdFechaInicioMonth", "" + today.getMonthValue(), "IdFechaInicioDay", "1",
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    String body = results.body().replace("\\x3C", "<");
    // The heading and the names are matched with the page's exact spacing: three spaces before
    // Prospectos, and two between first name and surname in this report.
    assertTrue(body.contains("Ejecutivo: Recepcion " + id + "   Prospectos registrados: 2"), body);
    // Prospecto, Primer contacto, Auto, Modelo, Color, Fuente, Tipo de negocio
    assertEquals(List.of("Ana  " + id + " L", today + " 09:00:00", "Auto " + id, "Version " + id, "Rojo " + id, "Piso " + id, "Nuevos " + id),
        Program.row(body, "Ana  " + id).subList(0, 7));
    // The same two-space form is used for Beto and Carla, so a match on Beto and a miss on Carla
    // are both tested on the text as this report prints names.
    assertTrue(body.contains("Beto  " + id), body);
    assertFalse(body.contains("Carla  " + id), body);
    // The >Total< needle matches only a cell whose whole text is Total; the cell after it holds
    // the count.
    assertEquals("2", Program.row(body, ">Total<").get(1));
  }
}
