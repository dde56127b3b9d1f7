/*
 * Seeds a complete invoiced sale under a time-based id and walks the cancellation pages: the
 * executive's list, the grid check, the detail page and the delete post. The seed covers the
 * product, executive, prospect in VENDIDO status, sale and stock row marked sold. The database is
 * then checked for each effect: the sale row is gone and the stock row is unsold. The prospect
 * carries the posted status, and a cancellation row keeps the invoice reference and the signed-in
 * user as its creator.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Sales cancellation: a sale invoiced this month listed with its prospect and executive, then cancelled (sale gone, car back in stock, prospect re-statused, cancellation logged). */
class CancelacionVentasTest
{
  @Test
  void saleIsListedThenCancelled() throws Exception
  {
    Program program = new Program();
    // The remainder modulo 100000000 keeps the id at "T20V" plus at most eight digits.
    String id = "T20V" + System.currentTimeMillis() % 100000000;

    // The product and executive are shared across runs, so Insert Ignore keeps an existing row.
    // The per-run rows below are keyed by the id.
    Program.sql("Insert Ignore Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values ('T20PROD1', 'Version T20', '1', 'T20AUTO1', 'DEM')");
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo) Values ('T20EJE1', 'Vendedor', 'Veinte', 'Prueba', 1)");
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Materno, IdStatus, IdPropietario, PrimerContacto, Registro) Values (?, 'Comprador', ?, 'Cancel', 'VENDIDO', 'DEM001001', Now(), Now())", id, id);
    // Facturada is set to Now() so the sale falls in the current month. The VIN is the id plus
    // "VIN".
    Program.sql("Insert Into sicop_distribuidor_demo.Ventas (IdVenta, IdProspecto, IdEjecutivo, IdProducto, Modelo, Seguro, Facturada, VIN, Referencia) Values (?, ?, 'T20EJE1', 'T20PROD1', '2026', 1, Now(), ?, 'Factura T20')", id, id, id + "VIN");
    // The stock row's NoSerie is the same VIN string, and Vendido starts at 1 so that the flip to
    // 0 can be checked.
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, Vendido) Values (?, ?, 1)", id, id + "VIN");
    // The sign-in response must say access was granted before any page is requested.
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));

    String index = program.get("cancelacion/ventas/index.html?IdEjecutivo=T20EJE1").body();
    // The list must show the sale id, the prospect's name, surname and second surname, the
    // executive's full name and the product's name.
    assertTrue(index.contains(id) && index.contains("Comprador " + id + " Cancel") && index.contains("Vendedor Veinte Prueba") && index.contains("Version T20"), index);
    // The grid check for this sale must answer with a reference on to the detail page.
    assertTrue(program.post("cancelacion/ventas/ValidaGrid.html", "IdVenta", id).body().contains("cancelacion/ventas/datos.html"));
    String datos = program.get("cancelacion/ventas/datos.html?IdVenta=" + id).body();
    // The detail page must show the buyer and carry the delete address.
    assertTrue(datos.contains("Comprador") && datos.contains("/cancelacion/ventas/delete.html"), datos);

    String cancelled = program.post("cancelacion/ventas/delete.html", "IdVenta", id, "IdStatus", "T20ST", "IdEjecutivo", "T20EJE1").body();
    assertTrue(cancelled.contains("La venta fue cancelada correctamente."), cancelled);
    // Program.sql returns null here because no sale row is left.
    assertNull(Program.sql("Select IdVenta From sicop_distribuidor_demo.Ventas Where IdVenta = ?", id));
    assertEquals("0", Program.sql("Select Vendido From sicop_distribuidor_demo.Inventario Where IdInventario = ?", id));
    assertEquals("T20ST", Program.sql("Select IdStatus From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));
    assertEquals("Factura T20", Program.sql("Select Referencia From sicop_distribuidor_demo.VentasCanceladas Where IdVenta = ?", id));
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_distribuidor_demo.VentasCanceladas Where IdVenta = ?", id));
  }
}
