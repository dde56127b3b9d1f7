/*
 * Creates an executive, a prospect, a car, a product and a colour under a time-based id, plus two
 * orders with statuses 0 and 1. It then posts the orders report for the last year, narrowed to
 * that executive, and checks the header, the total, and the columns of each order's row. The
 * catalog rows go into the sicopdb and sicop_marca_demo schemas, while the orders and prospects go
 * into the dealer schema. Nothing is deleted afterwards.
 */
package com.caldedex.web.pages.reportes.boletos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The report of captured orders: per executive, the orders registered in the range with their car, product, colour and status. */
class BoletosTest
{
  @Test
  void ordersAreListedPerExecutive() throws Exception
  {
    Program program = new Program();
    // The nanoTime suffix keeps ids unique across runs, since the inserted rows stay in the
    // database.
    String id = "T04P" + (System.nanoTime() % 1000000);
    String db = "sicop_distribuidor_demo.";
    // Taking today from the database keeps the range consistent with the Now() registrations.
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));

    // An executive with two orders of one prospect today: an active one and a cancelled one.
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Boletos', ?, '', 1, 'DEM001', '')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, IdPropietario, Registro) Values (?, 'Ana', '', 'Uno', ?, Now())", id, id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, 1, ?)", id, "Version " + id, id);
    Program.sql("Insert Into sicop_marca_demo.Colores (IdColor, Nombre, Activo) Values (?, ?, 1)", id, "Rojo " + id);
    // Each order gets its own email address so the two rows can be told apart later. Status '0' is
    // expected to show as Activo and '1' as Cancelado.
    Program.sql("Insert Into " + db + "Pedidos (IdPedido, IdProspecto, IdEjecutivo, IdAuto, IdProducto, IdColor, eMail, Registro, FechaPromesa, Status, IdModificado, Modificado) Values "
        + "(?, ?, ?, ?, ?, ?, ?, Now(), CurDate() + Interval 7 Day, '0', ?, Now()), (?, ?, ?, ?, ?, ?, ?, Now(), CurDate() + Interval 7 Day, '1', ?, Now())",
        id + "1", id, id, id, id, id, "a" + id + "@demo.mx", id, id + "2", id, id, id, id, id, "b" + id + "@demo.mx", id);

    program.signIn(Program.USER, Program.PASSWORD);
    // A range of one year is always allowed, whatever the dealer's limit of days.
    LocalDate from = today.minusDays(364);
    // Passing IdEjecutivo narrows the report to this executive, so rows from other runs do not
    // appear.
    HttpResponse<String> results = program.post("reportes/boletos/results.html",
        "IdFechaInicioYear", "" + from.getYear(), "IdFechaInicioMonth", "" + from.getMonthValue(), "IdFechaInicioDay", "" + from.getDayOfMonth(),
        "IdFechaFinYear", "" + today.getYear(), "IdFechaFinMonth", "" + today.getMonthValue(), "IdFechaFinDay", "" + today.getDayOfMonth(),
        "IdGrupo", "", "IdEjecutivo", id, "IdStatus", "", "ResponseContainerId", "MainFrameRecordDisplay");

    assertEquals(200, results.statusCode());
    String html = results.body().replace("\\x3C", "<");
    // The executive's name appears upper-cased, and the count of 2 includes the cancelled order.
    assertTrue(html.contains("Ejecutivo: BOLETOS " + id.toUpperCase() + " ,  Pedidos registrados: 2"), html);
    // Prospecto, Auto, Producto, Color, Email, Registro, Promesa, Status, IdModificado, Ejecutivo, Modificado
    List<String> active = Program.row(html, "a" + id + "@demo.mx");
    // Row indexes follow the column list above: 1 is Auto, 2 is Producto, 3 is Color, and 7 is
    // Status.
    assertEquals("Auto " + id, active.get(1), active.toString());
    assertEquals("Version " + id, active.get(2), active.toString());
    assertEquals("Rojo " + id, active.get(3), active.toString());
    assertEquals("Activo", active.get(7), active.toString());
    assertEquals("Cancelado", Program.row(html, "b" + id + "@demo.mx").get(7));
    // The total is asserted as 2 even though both orders belong to a single prospect.
    assertTrue(html.contains("Total Prospectos: 2"), html);
  }
}
