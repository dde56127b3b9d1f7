/*
 * Seeds one executive with two sales whose invoice and delivery dates fall on different days, then
 * sends the same one-day filter to the invoiced-sales grid and to the delivered-sales grid. Each
 * grid must show only the sale whose own date falls in the range.
 */
package com.caldedex.web.pages.reportebdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The BDC report's sales behind the figures: the executive's sales invoiced in the range, and those delivered in it. */
class VentasGridsTest
{
  @Test
  void salesAreListedByInvoiceAndByDelivery() throws Exception
  {
    Program program = new Program();
    // The time-based suffix keeps this run's executive, prospects and sales apart from rows left
    // by earlier runs.
    String id = "H4V" + System.currentTimeMillis() % 10000000;
    String db = "sicop_distribuidor_demo.";
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // Ana's sale was invoiced today and is not delivered yet; Beto's was invoiced last month and delivered today.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'BDC', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdCompartido, Inactivo, Registro) Values "
        + "(?, 'Ana', '', ?, '', ?, '0000000000', 0, Now()), (?, 'Beto', '', ?, '', ?, '0000000000', 0, Now())", id + "A", id, id, id + "B", id, id);
    // With the range set to today only, VA qualifies by its invoice date alone, and VB, invoiced
    // 40 days back, qualifies by its delivery date alone.
    Program.sql("Insert Into " + db + "Ventas (IdVenta, IdProspecto, IdEjecutivo, Facturada, Entrega) Values (?, ?, ?, Now(), '1900-01-01'), "
        + "(?, ?, ?, Now() - Interval 40 Day, Now())", id + "VA", id + "A", id, id + "VB", id + "B", id);
    program.signIn(Program.USER, Program.PASSWORD);

    // IdRegistro selects the new executive, and the start and end dates are both today.
    String[] filters = { "tipo", "0", "IdRegistro", id, "IdFuente", "", "IdSubcampana", "", "IdTipoPrimerContacto", "",
        "FechaIYear", "" + today.getYear(), "FechaIMonth", "" + today.getMonthValue(), "FechaIDay", "" + today.getDayOfMonth(),
        "FechaFYear", "" + today.getYear(), "FechaFMonth", "" + today.getMonthValue(), "FechaFDay", "" + today.getDayOfMonth() };
    HttpResponse<String> facturadas = program.post("reportebdc/gridventasfacturadas.html", filters);
    assertEquals(200, facturadas.statusCode());
    assertTrue(Program.row(facturadas.body(), id + "VA").contains("Ana  " + id), facturadas.body());
    // VB must not appear anywhere in the body, not just outside VA's row.
    assertFalse(facturadas.body().contains(id + "VB"), facturadas.body());

    // The same filters sent to the delivery grid must give the opposite split.
    HttpResponse<String> entregadas = program.post("reportebdc/gridventasentregadas.html", filters);
    assertEquals(200, entregadas.statusCode());
    assertTrue(Program.row(entregadas.body(), id + "VB").contains("Beto  " + id), entregadas.body());
    assertFalse(entregadas.body().contains(id + "VA"), entregadas.body());
  }
}
