/*
 * Seeds an ROP executive with two prospects and two sales: one invoiced, registered and physically
 * delivered today, the other only delivered today. It also turns on the FechaEntregaFisica setting
 * in Configuracion. After signing in, it posts the ROP search for today with Conversion 4 and
 * expects a link to the physical-deliveries page. It then posts that page, and the invoiced and
 * registered lists, with the same filters plus the executive. The setting is removed in finally,
 * so later tests run without it even when an assertion fails.
 */
package com.caldedex.web.pages.reportes.rop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The ROP's physical deliveries (Habilitar/FechaEntregaFisica): the count opens reportes/calculo/rop/entregaFisica.html, which lists the executive's sales physically delivered in the period. */
class EntregaFisicaPageTest
{
  @Test
  void physicalDeliveriesOfThePeriodAreListed() throws Exception
  {
    Program program = new Program();
    String id = "H8E" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo, RepresentarReporteROP, MetaCaptacion) Values (?, 'Rop', ?, 'Fisica', 1, 'DEM001', '', 1, 10)", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, PrimerContacto) Values (?, 'Fina', '', ?, 'Entregada', ?, Now() - Interval 40 Day), (?, 'Otra', '', ?, 'Entregada', ?, Now() - Interval 40 Day)",
        id + "A", id, id, id + "B", id, id);
    // Fina's sale has Facturada, FechaMatricula and FechaEntregaFisica set to today; Otra's has
    // only Entrega, with 1900-01-01 in the other dates, so only Fina should be in the
    // physical-delivery list.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Facturada, Entrega, FechaMatricula, FechaEntregaFisica) Values (?, ?, ?, Now(), '1900-01-01', Now(), Now()), (?, ?, ?, '1900-01-01', Now(), '1900-01-01', '1900-01-01')",
        id + "VA", id + "A", id, id + "VB", id + "B", id);
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'FechaEntregaFisica', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String day = "" + today.getDayOfMonth(), month = "" + today.getMonthValue(), year = "" + today.getYear();
      // Today is both ends of the range. The array alternates field names and values, the form
      // post takes.
      String[] filtros = {"DelDay", day, "DelMonth", month, "DelYear", year, "AlDay", day, "AlMonth", month, "AlYear", year, "MostrarProspectos", "0", "Conversion", "4", "IdAgrupar", "", "MentaVentaParcial", "1"};

      String rop = program.post("reportes/rop/search.html", filtros).body();
      assertTrue(rop.contains("reportes/calculo/rop/entregaFisica.html"), rop);

      // copyOf pads the array with two nulls, which the next lines fill with the executive filter,
      // keeping the ROP filters unchanged for the drill-down.
      String[] drill = Arrays.copyOf(filtros, filtros.length + 2);
      drill[filtros.length] = "IdEjecutivo";
      drill[filtros.length + 1] = id;
      String lista = program.post("reportes/calculo/rop/entregaFisica.html", drill).body();
      assertTrue(lista.contains("Fina"), lista);
      assertFalse(lista.contains("Otra"), lista);
      // The invoiced and registered sales of the period, listed under the same conversion.
      assertTrue(program.post("reportes/calculo/rop/facturadas.html", drill).body().contains("Fina"));
      assertTrue(program.post("reportes/calculo/rop/matriculadas.html", drill).body().contains("Fina"));
    }
    finally
    {
      // Deleting by process and variable removes the setting inserted above.
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Habilitar' And Variable = 'FechaEntregaFisica'");
    }
  }
}
