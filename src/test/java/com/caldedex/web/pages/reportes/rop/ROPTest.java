/*
 * Seeds an ROP executive with three prospects, a rejection, an invoiced sale, two follow-ups and
 * two demonstrations. It then posts the ROP search for today three times: ungrouped, grouped by a
 * work group created for the run, and with a monthly sales goal prorated to the period. The first
 * run is checked both in the HTML and in the ReporteROP rows stored for the seed user DEM001001.
 * The second compares the group total with the grand total, and the third checks that the
 * executive is still listed. The group and goal rows are inserted between posts, so each run also
 * sees the data added for the runs before it.
 */
package com.caldedex.web.pages.reportes.rop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The ROP report: an executive's prospects, rejections, sales and follow-ups of the period, computed by CalcularROP. */
class ROPTest
{
  @Test
  void periodFiguresArePerExecutive() throws Exception
  {
    Program program = new Program();
    String id = "T03R" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Two prospects first contacted today (one inactive and rejected), one older prospect invoiced today, two follow-ups today (one fulfilled), two demonstrations today.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo, RepresentarReporteROP, MetaCaptacion) Values (?, 'Rop', ?, 'Prueba', 1, 'DEM001', '', 1, 10)", id, id);
    // A and B are first contacted now and are the period's 2 prospects. C's contact is 40 days
    // back, outside the one-day period; it is there to carry the invoiced sale.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Inactivo, Piso) Values (?, 'A', 'A', ?, Now(), 0, 1), (?, 'B', 'B', ?, Now(), 1, 0), (?, 'C', 'C', ?, Now() - Interval 40 Day, 0, 1)",
        id + "A", id, id + "B", id, id + "C", id);
    // The rejection on B is the source of ProspectosRechazados 1.
    Program.sql("Insert Into " + db + "Rechazos (IdRechazo, IdProspecto, Fecha, IdEjecutivo) Values (?, ?, Now(), ?)", id + "R", id + "B", id);
    // Only Facturada is today and the other dates are 1900-01-01, which gives VentasFacturadas 1.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Facturada, Entrega, FechaMatricula, FechaEntregaFisica) Values (?, ?, ?, Now(), '1900-01-01', '1900-01-01', '1900-01-01')", id + "V", id + "C", id);
    // Both follow-ups are on A and scheduled now, one fulfilled and one not; Seguimientos is
    // expected to be 2, so both count.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Exitosa, IdTipoActividad) Values (?, ?, ?, Now(), Now(), 1, 'T03'), (?, ?, ?, Now(), '1900-01-01', 0, 'T03')",
        id + "S1", id + "A", id, id + "S2", id + "A", id);
    Program.sql("Insert Into " + db + "Demostraciones (IdProspecto, Fecha, IdEjecutivo) Values (?, Now(), ?), (?, Now(), ?)", id + "A", id, id + "C", id);

    program.signIn(Program.USER, Program.PASSWORD);
    String day = "" + today.getDayOfMonth(), month = "" + today.getMonthValue(), year = "" + today.getYear();
    HttpResponse<String> results = program.post("reportes/rop/search.html", "DelDay", day, "DelMonth", month, "DelYear", year, "AlDay", day, "AlMonth", month, "AlYear", year,
        "MostrarProspectos", "0", "Conversion", "2", "IdAgrupar", "", "MentaVentaParcial", "1");

    assertEquals(200, results.statusCode());
    // These sums cover the ReporteROP rows filed under the signed-in seed user and this executive;
    // Program.sql returns text, hence the string comparisons.
    assertEquals("2", Program.sql("Select Sum(Prospectos) From " + db + "ReporteROP Where IdUsuario = 'DEM001001' And IdEjecutivo = ?", id));
    assertEquals("1", Program.sql("Select Sum(ProspectosRechazados) From " + db + "ReporteROP Where IdUsuario = 'DEM001001' And IdEjecutivo = ?", id));
    assertEquals("1", Program.sql("Select Sum(VentasFacturadas) From " + db + "ReporteROP Where IdUsuario = 'DEM001001' And IdEjecutivo = ?", id));
    assertEquals("2", Program.sql("Select Sum(Seguimientos) From " + db + "ReporteROP Where IdUsuario = 'DEM001001' And IdEjecutivo = ?", id));
    // The executive's name is searched in upper case, as the report prints it. Cell 1 is the
    // prospects count of 2, and cell 8 is also expected to be 2.
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), ("Rop " + id + " Prueba").toUpperCase());
    assertTrue(row.size() > 5, row.toString());
    assertEquals("2", row.get(1), row.toString());
    assertEquals("2", row.get(8), row.toString());

    // Grouped by work group, the executive's only group: its total row has the grand total's cells (visits, orders, sales, conversion by invoice).
    Program.sql("Insert Into " + db + "GruposDeTrabajo (IdGrupo, Nombre, Activo) Values (?, ?, 1)", id, "Grupo " + id);
    Program.sql("Update " + db + "Ejecutivos Set IdGrupo = ? Where IdEjecutivo = ?", id, id);
    String grouped = program.post("reportes/rop/search.html", "DelDay", day, "DelMonth", month, "DelYear", year, "AlDay", day, "AlMonth", month, "AlYear", year,
        "MostrarProspectos", "0", "Conversion", "2", "IdAgrupar", "1", "IdCriterios", id, "MentaVentaParcial", "1").body().replace("\\x3C", "<");
    // With IdCriterios limited to the run's group, cells 10 to 16 of the group's total row must
    // equal those of GRAN TOTAL.
    assertEquals(Program.row(grouped, "GRAN TOTAL").subList(10, 17), Program.row(grouped, "Total: Grupo " + id).subList(10, 17));

    // A monthly sales goal of 10, prorated to the one day of the period (the form's Meta de venta parcial 0), is a fraction of a sale: the executive is still listed.
    Program.sql("Insert Into " + db + "MetaVenta (IdEjecutivo, Periodo, Mes, Meta) Values (?, ?, ?, '10')", id, year, month);
    String prorated = program.post("reportes/rop/search.html", "DelDay", day, "DelMonth", month, "DelYear", year, "AlDay", day, "AlMonth", month, "AlYear", year,
        "MostrarProspectos", "0", "Conversion", "2", "IdAgrupar", "", "MentaVentaParcial", "0").body().replace("\\x3C", "<");
    // Cell 1 still shows the prospects count of 2 when the prorated goal applies.
    assertEquals("2", Program.row(prorated, ("Rop " + id + " Prueba").toUpperCase()).get(1), prorated);
  }
}
