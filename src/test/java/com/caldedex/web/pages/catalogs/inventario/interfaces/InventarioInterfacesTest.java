/*
 * Checks that a car marked on the listing-interfaces page is queued once per photo under the
 * chosen interface, and that it gets a reference row. The test first clears any rows left for its
 * fixed VIN in the four tables. It then seeds one unsold car with two photos, signs in, and posts
 * the page's form.
 */
package com.caldedex.web.pages.catalogs.inventario.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Sending stock to the listing interfaces: a checked car with two photos is queued, one row a photo, with its reference. */
class InventarioInterfacesTest
{
  private static final String DB = "sicop_distribuidor_demo";

  @Test
  void checkedCarIsQueuedWithItsPhotos() throws Exception
  {
    Program program = new Program();
    // Because the VIN is fixed, the deletes below clear the leftovers of earlier runs before
    // seeding.
    String vin = "TST11VIN00000001";

    Program.sql("Delete From " + DB + ".inventario Where NoSerie = ?", vin);
    Program.sql("Delete From " + DB + ".inventariofoto Where VIN = ?", vin);
    Program.sql("Delete From " + DB + ".inventariointerfaces Where VIN = ?", vin);
    Program.sql("Delete From " + DB + ".inventariointerfacesreferencia Where vin = ?", vin);
    Program.sql("Insert Into " + DB + ".inventario (IdInventario, NoSerie, Vendido) Values ('TST11INV01', ?, 0)", vin);
    Program.sql("Insert Into " + DB + ".inventariofoto (IdInventario, IdFoto, VIN) Values ('TST11INV01', 'TST11F1', ?), ('TST11INV01', 'TST11F2', ?)", vin, vin);

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String index = program.get("catalogs/inventario/interfaces/index.html").body();
    assertTrue(index.contains(vin) && index.contains("Tiene: 2 fotos."), index);

    // MostrarIdInterfaz is sent twice, as 0 and as TST11I. The VIN itself is the checkbox name,
    // and the value "on" marks the car to send.
    String sent = program.post("catalogs/inventario/interfaces/insert.html", "Enviar", "0", "MostrarIdInterfaz", "0", "MostrarIdInterfaz", "TST11I", vin, "on").body();
    assertTrue(sent.contains("El registro se proceso correctamente."), sent);
    // Two photos give two queue rows, each with Status 0.
    assertEquals("2", Program.sql("Select Count(*) From " + DB + ".inventariointerfaces Where VIN = ? And IdInterfaz = 'TST11I' And Status = 0", vin));
    // Max(IdFoto) confirms that the later photo, TST11F2, reached the queue too.
    assertEquals("TST11F2", Program.sql("Select Max(IdFoto) From " + DB + ".inventariointerfaces Where VIN = ?", vin));
    assertEquals("TST11I", Program.sql("Select IdInterfaz From " + DB + ".inventariointerfacesreferencia Where vin = ?", vin));
    assertTrue(program.get("catalogs/inventario/interfaces/index.html").body().contains("En proceso"));

    // Only the car and photo rows are removed here. The queue and reference rows are cleared by
    // the deletes at the start of the next run.
    Program.sql("Delete From " + DB + ".inventario Where NoSerie = ?", vin);
    Program.sql("Delete From " + DB + ".inventariofoto Where VIN = ?", vin);
  }
}
