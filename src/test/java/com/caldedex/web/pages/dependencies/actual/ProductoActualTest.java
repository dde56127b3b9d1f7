/*
 * Seeds one car with an active and an inactive version, both of the same model year, then posts
 * the brand, car and year to the versions page. The reply must reset the IdProductoActual control,
 * offer the active version as an id and name pair, and leave out the inactive one.
 */
package com.caldedex.web.pages.dependencies.actual;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The valuator's form: choosing the current car's model year (dependencies/actual/producto.html) refills the current car's versions. */
class ProductoActualTest
{
  @Test
  void modelYearRefillsTheCurrentVersions() throws Exception
  {
    Program program = new Program();
    String db = "sicopdb.";

    // These ids are the same on every run, so the rows of an earlier run are removed before the
    // inserts.
    Program.sql("Delete From " + db + "ModelosProductos Where IdAuto = 'T33AA'");
    Program.sql("Delete From " + db + "Productos Where IdAuto = 'T33AA'");
    Program.sql("Delete From " + db + "Autos Where IdAuto = 'T33AA'");
    Program.sql("Insert Into " + db + "Autos (IdAuto, Nombre, Activo, IdMarca) Values ('T33AA', 'AutoT33AA', 1, 'T33MA')");
    Program.sql("Insert Into " + db + "Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values ('T33PA', 'VersionT33PA', '1', 'T33AA', 'T33MA'), ('T33PB', 'VersionT33PB', '0', 'T33AA', 'T33MA')");
    Program.sql("Insert Into " + db + "ModelosProductos (IdAuto, IdProducto, Modelo) Values ('T33AA', 'T33PA', '2031'), ('T33AA', 'T33PB', '2031')");
    program.signIn(Program.USER, Program.PASSWORD);

    String versiones = program.post("dependencies/actual/producto.html", "IdMarcaActual", "T33MA", "IdAutoActual", "T33AA", "ModeloActual", "2031").body();

    assertTrue(versiones.contains("setActiveControl(w, cn, 'IdProductoActual')") && versiones.contains("setControlValue(w, cn, 'IdProductoActual', '')"), versiones);
    assertTrue(versiones.contains("'T33PA', 'VersionT33PA'"), versiones);
    // T33PB shares car and year with T33PA and differs only in Activo, so its absence shows the
    // active filter.
    assertFalse(versiones.contains("VersionT33PB"), versiones);
  }
}
