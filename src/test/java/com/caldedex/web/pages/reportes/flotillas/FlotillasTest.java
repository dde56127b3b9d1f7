/*
 * Seeds a rejected fleet prospect and a followed-up fleet prospect for one executive, each with
 * current and quoted units per business process. It then posts the fleet report, filtered to that
 * executive and to the month up to today. Only Ana's row is expected, with her current units
 * summed across their rows.
 */
package com.caldedex.web.pages.reportes.flotillas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The fleet report: an executive's rejected fleet prospects with their current and quoted units. */
class FlotillasTest
{
  @Test
  void fleetUnitsAreSummedPerProspect() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";

    // the seed's fleet sale type (TipoDeVenta/Flotillas)
    String flotillas = Program.sql("Select Valor From sicop_marca_demo.Configuracion Where Proceso = 'TipoDeVenta' And Variable = 'Flotillas' Limit 1");
    // Ana (rejected) has 3 + 2 current units and 7 quoted ones; Beto's business is still followed up.
    Program.sql("Insert Into sicop_marca_demo.Status (IdStatus, Nombre, Tipo) Values (?, ?, 'R'), (?, ?, 'P')", id + "R", "Rechazo " + id, id + "P", "Seguimiento " + id);
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Flotillas', ?, '', 1, 'DEM001', '')", id, id);
    // Both prospects carry the seed's fleet sale type, so only their status sets them apart: Ana's
    // status has type R and Beto's has type P.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Materno, Empresa, IdPropietario, IdStatus, IdTipoDeVenta) Values "
        + "(?, 'Ana', ?, '', 'Fletes Ana', ?, ?, ?), (?, 'Beto', ?, '', 'Fletes Beto', ?, ?, ?)", id + "A", id, id, id + "R", flotillas, id + "B", id, id, id + "P", flotillas);
    // Each business process id links a prospect to the current units inserted below.
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, IdStatus, PrimerContacto) Values (?, ?, ?, Now()), (?, ?, ?, Now())",
        id + "A", id + "A-1", id + "R", id + "B", id + "B-1", id + "P");
    // Ana's process has two rows, 3 and 2, which are expected as 5. Beto's 4 units must stay out
    // of the report along with him.
    Program.sql("Insert Into " + db + "ProspectosTipoProductosActuales (IdProceso, Cantidad) Values (?, '3'), (?, '2'), (?, '4')", id + "A-1", id + "A-1", id + "B-1");
    Program.sql("Insert Into " + db + "ProspectosTipoProductoDeInteres (IdProspecto, IdProceso, Cantidad) Values (?, ?, 7), (?, ?, 1)", id + "A", id + "A-1", id + "B", id + "B-1");

    program.signIn(Program.USER, Program.PASSWORD);
    // Today comes from the database, so the range matches the rows stamped with its Now().
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // The range runs from day 1 of the current month to today.
    HttpResponse<String> results = program.post("reporte/flotillas/results.html", "ResponseContainerId", "AnalisisFlotillasResultsContainer",
        "IdExecutive", id, "IdStatus", "3", "IdCantidad", "",
        "FechaInicioYear", "" + today.getYear(), "FechaInicioMonth", "" + today.getMonthValue(), "FechaInicioDay", "1",
        "FechaFinYear", "" + today.getYear(), "FechaFinMonth", "" + today.getMonthValue(), "FechaFinDay", "" + today.getDayOfMonth());

    assertEquals(200, results.statusCode());
    // Empresa, Prospecto, Flota Actual, Flota Cotizada, Status
    List<String> ana = Program.row(results.body().replace("\\x3C", "<"), "Fletes Ana");
    assertEquals("Ana " + id, ana.get(1).trim(), ana.toString());
    // The value is parsed as a number, so both 5 and 5.00 pass.
    assertEquals(5, Double.parseDouble(ana.get(2)), ana.toString());
    assertEquals(7, Double.parseDouble(ana.get(3)), ana.toString());
    assertEquals("Rechazo " + id, ana.get(4), ana.toString());
    // Beto's business is not rejected, so his company must not appear.
    assertFalse(results.body().contains("Fletes Beto"), results.body());
  }
}
