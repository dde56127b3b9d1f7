/*
 * Exercises the brand's product pages in sicop_marca_demo with posts and gets, checking stored
 * rows through Program.sql. The first scenario adds a version with two model years. It then saves,
 * reads back and changes the per-year prices through updatePrecio.html using savePrices, and
 * finally edits the product. The second scenario posts the add form's own fields with colours,
 * then checks that an edit of the price alone keeps the colour and model-year rows. Both insert
 * the test car TSTAUTO1 before adding a product.
 */
package com.caldedex.web.pages.catalogs.productos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The product catalog: a version added with its model years, listed, then edited; its prices for those years saved, listed and changed. */
class ProductosTest
{
  @Test
  void productIsAddedListedAndUpdated() throws Exception
  {
    Program program = new Program();
    // The key is "P" followed by up to eight digits of the clock, so it differs between most runs.
    String clave = "P" + System.currentTimeMillis() % 100000000;

    // Insert Ignore leaves an existing TSTAUTO1 in place, so reruns don't fail. The car is written
    // to both sicopdb and the brand's database.
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca) Values ('TSTAUTO1', 'Sedan de prueba', 'DEM')");
    Program.sql("Insert Ignore Into sicop_marca_demo.Autos (IdAuto, Nombre, IdMarca) Values ('TSTAUTO1', 'Sedan de prueba', 'DEM')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/productos/add.html").body().contains("/catalogs/productos/insert.html"));

    // ColumnsRelacionModelos is posted twice, once for each model year, and both years are
    // expected in ModelosProductos.
    String inserted = program.post("catalogs/productos/insert.html", "Clave", clave, "Nombre", "Version " + clave, "IdAuto", "TSTAUTO1", "IdMarca", "DEM",
        "Precio", "350000", "Activo", "1", "ColumnsRelacionModelos", "2025", "ColumnsRelacionModelos", "2026").body();
    assertTrue(inserted.contains("Se ha insertado el producto correctamente."), inserted);
    String id = Program.sql("Select IdProducto From sicop_marca_demo.Productos Where Clave = ?", clave);
    assertEquals("Version " + clave, Program.sql("Select Nombre From sicop_marca_demo.Productos Where IdProducto = ?", id));
    // Group_Concat ordered by Modelo returns the years as one comma-separated string, here
    // "2025,2026".
    assertEquals("2025,2026", Program.sql("Select Group_Concat(Modelo Order By Modelo) From sicop_marca_demo.ModelosProductos Where IdProducto = ?", id));
    // IdCreado is expected to be DEM001001 for the user signed in with Program.USER.
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_marca_demo.Productos Where IdProducto = ?", id));
    assertTrue(program.get("catalogs/productos/index.html").body().contains("Version " + clave));

    // The prices dialog offers the product's model years as options; the check looks for 2026.
    assertTrue(program.get("catalogs/productos/editPrecio.html?IdProducto=" + id).body().contains("<option value=\"2026\">2026</option>"));
    String saved = savePrices(program, id, "2025", "291000", "2026", "412345.50");
    assertTrue(saved.contains("Se han añadido correctamente los Precios."), saved);
    String prices = program.get("catalogs/productos/editPrecio.html?IdProducto=" + id).body();
    // After the save, the dialog lists one row for each stored year. Row 1 holds 2026 with
    // 412345.50, and there is no Modelo2 field, because only rows 0 and 1 exist.
    assertTrue(prices.contains("class=\"viewervalue\">2026</div><input type=\"hidden\" name=\"Modelo1\" value=\"2026\">") && !prices.contains("Modelo2")
        && prices.contains("name=\"Precio1\" maxlength=\"10\" inputmode=\"decimal\" value=\"412345.50\""), prices);
    // Saving the same years again replaces their prices instead of adding rows: the stored pairs
    // read "2025:291000,2026:415000", with no extra entries.
    assertTrue(savePrices(program, id, "2025", "291000", "2026", "415000").contains("Se han añadido correctamente los Precios."));
    assertEquals("2025:291000,2026:415000", Program.sql("Select Group_Concat(Modelo, ':', Precio Order By Modelo) From sicop_marca_demo.productosprecios Where IdProducto = ?", id));
    // Two rows with the same model year are refused with the duplicate-models message.
    assertTrue(savePrices(program, id, "2025", "291000", "2025", "1").contains("Los Modelos No pueden ser iguales."));

    assertTrue(program.get("catalogs/productos/edit.html?IdProducto=" + id).body().contains("Version " + clave));
    // This update posts its fields directly, without ColumnsRelacionModelos; only Nombre and
    // Precio are checked afterwards.
    String updated = program.post("catalogs/productos/update.html", "IdProducto", id, "Clave", clave, "Nombre", "Version " + clave + " B", "IdAuto", "TSTAUTO1",
        "IdMarca", "DEM", "Precio", "360000", "Activo", "1").body();
    assertTrue(updated.contains("Se ha actualizado el producto correctamente."), updated);
    assertEquals("360000", Program.sql("Select Precio From sicop_marca_demo.Productos Where IdProducto = ?", id));
    assertTrue(program.get("catalogs/productos/index.html").body().contains("Version " + clave + " B"));
  }

  /** The form offers the brand's exterior and interior colours and the seed's model year; a version added with them keeps them through an edit of its price. */
  @Test
  void productKeepsItsColoursThroughAnEdit() throws Exception
  {
    Program program = new Program();
    String clave = "H50P" + System.currentTimeMillis() % 100000000;

    Program.sql("Insert Ignore Into sicop_marca_demo.Autos (IdAuto, Nombre, IdMarca) Values ('TSTAUTO1', 'Sedan de prueba', 'DEM')");
    // Seeds two colours for brand DEM: H50CEX with Interior 0 and H50CIN with Interior 1. The add
    // form is expected to offer them as exterior and interior options.
    Program.sql("Insert Ignore Into sicop_marca_demo.Colores (IdColor, Nombre, Interior, Activo, IdMarca) Values ('H50CEX', 'Rojo H50', 0, 1, 'DEM'), ('H50CIN', 'Piel H50', 1, 1, 'DEM')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    String add = program.get("catalogs/productos/add.html").body();
    assertTrue(add.contains("<option value=\"H50CEX\">Rojo H50</option>") && add.contains("<option value=\"H50CIN\">Piel H50</option>")
        && add.contains("<option value=\"2026\">2026</option>"), add);
    // Program.form starts from the add page's fields, so any field not overridden here is posted
    // as the page holds it.
    String inserted = program.post("catalogs/productos/insert.html", Program.form(add, "Clave", clave, "Nombre", "Version " + clave, "IdAuto", "TSTAUTO1",
        "Precio", "350000", "Activo", "1", "ColumnsRelacionModelos", "2026", "ColumnsRelacionColoresEx", "H50CEX", "ColumnsRelacionColoresIn", "H50CIN")).body();
    assertTrue(inserted.contains("Se ha insertado el producto correctamente."), inserted);
    String id = Program.sql("Select IdProducto From sicop_marca_demo.Productos Where Clave = ?", clave);

    String edit = program.get("catalogs/productos/edit.html?IdProducto=" + id).body();
    // Only Precio is overridden, so the edit page's own fields must carry the colours and the
    // model year back. The Group_Concat checks below confirm both survived.
    String updated = program.post("catalogs/productos/update.html", Program.form(edit, "Precio", "360000")).body();
    assertTrue(updated.contains("Se ha actualizado el producto correctamente."), updated);
    assertEquals("360000 Version " + clave, Program.sql("Select Concat(Precio, ' ', Nombre) From sicop_marca_demo.Productos Where IdProducto = ?", id));
    assertEquals("H50CEX,H50CIN", Program.sql("Select Group_Concat(IdColor Order By IdColor) From sicop_marca_demo.ProductosColores Where IdProducto = ?", id));
    assertEquals("2026", Program.sql("Select Group_Concat(Modelo) From sicop_marca_demo.ModelosProductos Where IdProducto = ?", id));
  }

  /** The prices dialog's Guardar with two rows, posted as its controls are: each row's key, model year and price. */
  private static String savePrices(Program program, String id, String modelo0, String precio0, String modelo1, String precio1) throws Exception
  {
    // Row i's fields carry the suffix i, here 0 and 1. The product key is repeated in each row,
    // and totalDatos gives the row count.
    return program.post("catalogs/productos/updatePrecio.html", "Accion", "3", "IdProducto", id, "totalDatos", "2", "IdProducto0", id, "Modelo0", modelo0,
        "Precio0", precio0, "IdProducto1", id, "Modelo1", modelo1, "Precio1", precio1).body();
  }
}
