package com.caldedex.web.pages.catalogs.productos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The product catalog: a version added with its model year, listed, then edited; its price for that year saved and listed. */
class ProductosTest
{
  @Test
  void productIsAddedListedAndUpdated() throws Exception
  {
    Program program = new Program();
    String clave = "P" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca) Values ('TSTAUTO1', 'Sedan de prueba', 'DEM')");
    Program.sql("Insert Ignore Into sicop_marca_demo.Autos (IdAuto, Nombre, IdMarca) Values ('TSTAUTO1', 'Sedan de prueba', 'DEM')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/productos/add.html").body().contains("/catalogs/productos/insert.html"));

    String inserted = program.post("catalogs/productos/insert.html", "Clave", clave, "Nombre", "Version " + clave, "IdAuto", "TSTAUTO1", "IdMarca", "DEM",
        "Precio", "350000", "Activo", "1", "ColumnsRelacionModelos", "2026").body();
    assertTrue(inserted.contains("Se ha insertado el producto correctamente."), inserted);
    String id = Program.sql("Select IdProducto From sicop_marca_demo.Productos Where Clave = ?", clave);
    assertEquals("Version " + clave, Program.sql("Select Nombre From sicop_marca_demo.Productos Where IdProducto = ?", id));
    assertEquals("2026", Program.sql("Select Modelo From sicop_marca_demo.ModelosProductos Where IdProducto = ?", id));
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_marca_demo.Productos Where IdProducto = ?", id));
    assertTrue(program.get("catalogs/productos/index.html").body().contains("Version " + clave));

    assertTrue(program.get("catalogs/productos/editPrecio.html?IdProducto=" + id).body().contains("<option value=\"2026\">2026</option>"));
    String saved = program.post("catalogs/productos/updatePrecio.html", "Accion", "3", "IdProducto", id, "totalDatos", "1", "Modelo0", "2026", "Precio0", "412345.50").body();
    assertTrue(saved.contains("Se han añadido correctamente los Precios."), saved);
    String prices = program.get("catalogs/productos/editPrecio.html?IdProducto=" + id).body();
    assertTrue(prices.contains("class=\"viewervalue\">2026</div>") && prices.contains("name=\"Precio0\" maxlength=\"10\" inputmode=\"decimal\" value=\"412345.50\""), prices);

    assertTrue(program.get("catalogs/productos/edit.html?IdProducto=" + id).body().contains("Version " + clave));
    String updated = program.post("catalogs/productos/update.html", "IdProducto", id, "Clave", clave, "Nombre", "Version " + clave + " B", "IdAuto", "TSTAUTO1",
        "IdMarca", "DEM", "Precio", "360000", "Activo", "1").body();
    assertTrue(updated.contains("Se ha actualizado el producto correctamente."), updated);
    assertEquals("360000", Program.sql("Select Precio From sicop_marca_demo.Productos Where IdProducto = ?", id));
    assertTrue(program.get("catalogs/productos/index.html").body().contains("Version " + clave + " B"));
  }
}
