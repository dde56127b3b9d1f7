/*
 * Checks the used-car dependent lists three ways: the interior colours page directly, the
 * inventory filter window driven through a browser, and the models and colours pages with the
 * brand catalog setting on. Each test seeds its own rows. The two inventory tests also change a
 * setting and undo it in a finally block, so later tests see the usual configuration.
 */
package com.caldedex.web.pages.dependencies.seminuevos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The used car's lists: choosing a version fills the colours of its brand, choosing a colour the interior ones. */
class ColoresInteriorTest
{
  @Test
  void versionListsTheInteriorColoursOfTheBrand() throws Exception
  {
    Program program = new Program();
    String id = "T22SCI";

    Program.sql("Delete From sicopdb.Colores Where IdColor Like ?", id + "%");
    // N: interior of the brand, E: exterior of the brand, O: interior of another brand
    Program.sql("Insert Into sicopdb.Colores (IdColor, Nombre, Interior, Activo, IdMarca) Values (?, ?, 1, 1, ?), (?, ?, 0, 1, ?), (?, ?, 1, 1, ?)",
        id + "N", "Color" + id + "N", id, id + "E", "Color" + id + "E", id, id + "O", "Color" + id + "O", id + "X");
    program.signIn(Program.USER, Program.PASSWORD);

    // Only N is both interior and of the requested brand; E fails the interior test and O the
    // brand test.
    HttpResponse<String> colores = program.get("dependencies/seminuevos/colores/interior.html?IdProducto=" + id + "&IdMarca=" + id);

    assertEquals(200, colores.statusCode());
    assertTrue(colores.body().contains("Color" + id + "N"), colores.body());
    assertFalse(colores.body().contains("Color" + id + "E"), colores.body());
    assertFalse(colores.body().contains("Color" + id + "O"), colores.body());
  }

  /** The inventory's filter window of a used-cars dealer (catalogs/inventario/searchfilters.html): the brand searched for offers its
   * models, then autos and versions; the version chosen offers the brand's colours and the colour its interior ones (IdMarcaFilter). */
  @Test
  void inventoryFilterOffersTheVersionsColours() throws Exception
  {
    new Program();
    // T5F plus the clock's last five digits, such as T5F12345, keeps each run's car, version and
    // colours distinct.
    String id = "T5F" + System.currentTimeMillis() % 100000;
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, 'DEM')", id + "A", "Auto" + id);
    Program.sql("Insert Into sicopdb.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values (?, ?, '1', ?, 'DEM')", id + "P", "Version" + id, id + "A");
    Program.sql("Insert Into sicopdb.ModelosProductos (IdAuto, IdProducto, Modelo) Values (?, ?, '2031')", id + "A", id + "P");
    Program.sql("Insert Into sicopdb.Colores (IdColor, Nombre, Interior, Activo, IdMarca) Values (?, ?, 0, 1, 'DEM'), (?, ?, 1, 1, 'DEM')", id + "E", "Rojo" + id, id + "I", "Negro" + id);
    // The filter window is exercised for dealer DEM001 with used cars enabled; the finally block
    // sets the flag back to 0 whatever the outcome.
    Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = 1 Where IdDistribuidor = 'DEM001'");
    try (Browser browser = new Browser())
    {
      browser.open("catalogs/inventario/searchfilters.html");
      // The brand is chosen and searched first. The window is then opened again, and the model
      // year chosen next must be among its options for choose to succeed.
      choose(browser, "IdMarcaFilter", "DEM");
      ((HtmlElement) browser.page().getFirstByXPath("//button[normalize-space() = 'Buscar']")).click();

      browser.open("catalogs/inventario/searchfilters.html");
      choose(browser, "ModeloFilter", "2031");
      // Each list is chosen in this order because its options come from the choice above it: year,
      // then car, then version.
      choose(browser, "IdAutoFilter", id + "A");
      choose(browser, "IdProductoFilter", id + "P");
      String color = browser.page().getElementById("IdColorFilter").asXml();
      // The version's list offers the exterior colour Rojo but not the interior Negro, both seeded
      // for brand DEM.
      assertTrue(color.contains("Rojo" + id) && !color.contains("Negro" + id), color);
      choose(browser, "IdColorFilter", id + "E");
      String interior = browser.page().getElementById("IdColorInteriorFilter").asXml();
      // After the exterior colour is chosen, the interior list must hold Negro and not Rojo.
      assertTrue(interior.contains("Negro" + id) && !interior.contains("Rojo" + id), interior);
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarSeminuevos = 0 Where IdDistribuidor = 'DEM001'");
    }
  }

  /** With the inventory's brand catalog (Habilitar/CalatogoMarcasInventario), the filter's brand stays a brand: it offers its models and colours. */
  @Test
  void inventoryCatalogFilterKeepsTheBrand() throws Exception
  {
    Program program = new Program();
    String id = "T5C" + System.currentTimeMillis() % 100000;
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, 'DEM')", id + "A", "Auto" + id);
    Program.sql("Insert Into sicopdb.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values (?, ?, '1', ?, 'DEM')", id + "P", "Version" + id, id + "A");
    Program.sql("Insert Into sicopdb.ModelosProductos (IdAuto, IdProducto, Modelo) Values (?, ?, '2032')", id + "A", id + "P");
    Program.sql("Insert Into sicopdb.Colores (IdColor, Nombre, Interior, Activo, IdMarca) Values (?, ?, 0, 1, 'DEM')", id + "E", "Rojo" + id);
    // Replace Into sets the setting whether or not a row exists; the finally block deletes it
    // again.
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'CalatogoMarcasInventario', '1')");
    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      String modelos = program.get("dependencies/seminuevos/modelos.html?IdMarcaFilter=DEM").body();
      assertTrue(modelos.contains("ModeloFilter") && modelos.contains("2032"), modelos);
      // The version id ends in P, as inserted above, and the brand travels as IdMarcaFilter.
      String colores = program.get("dependencies/seminuevos/colores.html?IdProductoFilter=" + id + "P&IdMarcaFilter=DEM").body();
      assertTrue(colores.contains("Rojo" + id), colores);
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'CalatogoMarcasInventario'");
    }
  }

  /** Chooses the option (which must be offered) of the select, as a user does. */
  private static void choose(Browser browser, String id, String value)
  {
    // getOptionByValue throws when no option has the value, so a choice that the page does not
    // offer fails the test here.
    HtmlSelect select = (HtmlSelect) browser.page().getElementById(id);
    select.setSelectedAttribute(select.getOptionByValue(value), true);
  }
}
