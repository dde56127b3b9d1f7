/*
 * Builds a portal for dealer DEM001 with two publication packages and four inventory cars linked
 * to it, then reads the board's counts. Reference rows make car 1 count as published and car 2 as
 * in error. Car 3, with no reference, is pending, and car 4 is sold. The second test checks that a
 * portal's detail names each car's version and car through inventory, product and car rows.
 */
package com.caldedex.web.pages.gadget.status.publicacion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The publication board counts, per portal of the dealer, the contracted limit and the cars published, pending and in error. */
class StatusPublicacionTest
{
  @Test
  void theBoardCountsThePortalsCars() throws Exception
  {
    Program program = new Program();
    String id = "T19I" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicopdb.interfaces (IdInterfaz, Nombre, Activo) Values (?, ?, '1')", id, "Portal " + id);
    Program.sql("Insert Into sicopdb.distribuidoresinterfaces (IdDistribuidor, IdInterfaz, ActivoInterfaz) Values ('DEM001', ?, 1)", id);
    // Packages of 10 and 5 add up to the limit of 15 expected on the board.
    Program.sql("Insert Into sicop_distribuidor_demo.PAQUETESPUBLICACIONES (IDINTERFAZ, Total) Values (?, 10), (?, 5)", id, id);
    for (int i = 1; i <= 4; i++)
    {
      // Only the fourth car is stored as sold.
      Program.sql("Insert Into sicop_distribuidor_demo.inventario (IdInventario, NoSerie, Activo, Vendido) Values (?, ?, 1, ?)", id + i, id + "VIN" + i, i == 4 ? 1 : 0);
      Program.sql("Insert Into sicop_distribuidor_demo.inventariointerfaces (VIN, IdInterfaz) Values (?, ?)", id + "VIN" + i, id);
    }
    // Traced against the expected row: VIN1 with REF-1 is published, VIN2 with 'Error de fotos' is
    // an error, VIN3 has no reference and is pending, and VIN4 is sold and counts nowhere, giving
    // 1, 1 and 1.
    Program.sql("Insert Into sicop_distribuidor_demo.inventariointerfacesreferencia (vin, IdInterfaz, Accion, Referencia) Values (?, ?, 1, 'REF-1'), (?, ?, 1, 'Error de fotos'), (?, ?, 1, 'REF-4')",
        id + "VIN1", id, id + "VIN2", id, id + "VIN4", id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> tablero = program.get("gadget/status/publicacion/datos.html");
    // Cuts the page at this portal's name, so the pattern below is anchored on its row.
    String fila = tablero.body().substring(tablero.body().indexOf("Portal " + id));

    // (?s) lets the final .* cover the rest of the page, line breaks included.
    assertTrue(fila.matches("(?s)Portal " + id + "</td><td[^>]*data-name=\"limite\"[^>]*>15</td>"
        + "<td[^>]*data-name=\"publicados\"[^>]*>1</td><td[^>]*data-name=\"pendientes\"[^>]*>1</td><td[^>]*data-name=\"errores\"[^>]*>1</td>.*"), fila);
  }

  /** A portal's detail lists each published car with its version and car, read from the catalog. */
  @Test
  void theDetailNamesTheCarsVersion() throws Exception
  {
    Program program = new Program();
    String id = "T19J" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicopdb.interfaces (IdInterfaz, Nombre, Activo) Values (?, ?, '1')", id, "Portal " + id);
    // Links the chain: the inventory row names the product, and the product names the car, giving
    // the detail its version and car names.
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo) Values (?, ?, 1)", id, "Auto " + id);
    Program.sql("Insert Into sicopdb.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, 1, ?)", id, "Version " + id, id);
    Program.sql("Insert Into sicop_distribuidor_demo.inventario (IdInventario, NoSerie, IdProducto, Activo, Vendido) Values (?, ?, ?, 1, 0)", id, id + "VIN", id);
    Program.sql("Insert Into sicop_distribuidor_demo.inventariointerfaces (VIN, IdInterfaz) Values (?, ?)", id + "VIN", id);
    Program.sql("Insert Into sicop_distribuidor_demo.inventariointerfacesreferencia (vin, IdInterfaz, Accion, Referencia) Values (?, ?, 1, 'REF-1')", id + "VIN", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String detalle = program.get("gadget/status/publicacion/detalle.html?tipo=1&idInterfaz=" + id).body();

    assertTrue(detalle.contains("Version " + id) && detalle.contains("Auto " + id), detalle);
  }
}
