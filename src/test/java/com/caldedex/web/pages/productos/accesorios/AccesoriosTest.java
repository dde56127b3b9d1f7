/*
 * Seeds, in the brand schema, a car, a product version and its 2026 model, each only if absent,
 * then signs in. It walks an accessory through insert, list, edit, update and delete, checking
 * each step's message and the ProductosAccesorios row. The accessory is located by its run-unique
 * name and from then on by its key.
 */
package com.caldedex.web.pages.productos.accesorios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The accessories of a brand's product version: one added, listed with its car and model, repriced, then deleted. */
class AccesoriosTest
{
  @Test
  void accessoryIsAddedListedRepricedAndDeleted() throws Exception
  {
    Program program = new Program();
    String nombre = "Rines T20 " + System.currentTimeMillis() % 100000000;

    // Insert Ignore lets reruns keep the same car and product rows.
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca) Values ('T20AUTO1', 'Auto T20', 'DEM')");
    Program.sql("Insert Ignore Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values ('T20PROD1', 'Version T20', '1', 'T20AUTO1', 'DEM')");
    // The model row is guarded by a count instead, so a second run doesn't add a duplicate for
    // T20PROD1.
    if (Program.sql("Select Count(*) From sicop_marca_demo.ModelosProductos Where IdProducto = 'T20PROD1'").equals("0"))
      Program.sql("Insert Into sicop_marca_demo.ModelosProductos (IdAuto, IdProducto, Modelo) Values ('T20AUTO1', 'T20PROD1', '2026')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("productos/accesorios/add.html").body().contains("/productos/accesorios/insert.html"));

    String inserted = program.post("productos/accesorios/insert.html", "IdAuto", "T20AUTO1", "Modelo", "2026", "IdProducto", "T20PROD1",
        "Nombre", nombre, "Precio", "1500.50", "Observaciones", "Cromados").body();
    assertTrue(inserted.contains("Se ha insertado el Accesorio correctamente."), inserted);
    String id = Program.sql("Select IdAccesorio From sicop_marca_demo.ProductosAccesorios Where Nombre = ?", nombre);
    // No currency is posted, yet the row must hold USD.
    assertEquals("USD", Program.sql("Select Moneda From sicop_marca_demo.ProductosAccesorios Where IdAccesorio = ?", id));
    String index = program.get("productos/accesorios/index.html").body();
    assertTrue(index.contains(nombre) && index.contains("Auto T20") && index.contains("Version T20"), index);

    // the list's Editar sends the row's cells; the form's Guardar posts its controls, the key in its viewer
    String edit = program.get("productos/accesorios/edit.html?IdAccesorio=" + id + "&IdAuto=T20AUTO1&Modelo=2026&Nombre=" + nombre.replace(' ', '+')).body();
    assertTrue(edit.contains(nombre), edit);
    // Program.form reuses the edit form's controls, the key among them, with only Precio replaced.
    String updated = program.post("productos/accesorios/update.html", Program.form(edit, "Precio", "1800")).body();
    assertTrue(updated.contains("Se ha actualizado el Accesorio correctamente."), updated);
    assertEquals("1800", Program.sql("Select Precio From sicop_marca_demo.ProductosAccesorios Where IdAccesorio = ?", id));
    // Product and observations joined with a space confirm that the update kept both fields it
    // didn't change.
    assertEquals("T20PROD1 Cromados", Program.sql("Select Concat(IdProducto, ' ', Observaciones) From sicop_marca_demo.ProductosAccesorios Where IdAccesorio = ?", id));

    String deleted = program.post("productos/accesorios/delete.html", "IdAccesorio", id).body();
    // Only the message's ending is matched.
    assertTrue(deleted.contains("Accesorio correctamente."), deleted);
    // A null result means no row with this key remains.
    assertNull(Program.sql("Select IdAccesorio From sicop_marca_demo.ProductosAccesorios Where IdAccesorio = ?", id));
  }
}
