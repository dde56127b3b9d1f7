/*
 * Checks the brand's color catalog in two ways. A direct HTTP sequence inserts a color, verifies
 * the row, creator and list, then updates it and checks the changes. A browser session fills the
 * add page, clicks the button whose onclick mentions insert.html, and expects to land on the list
 * at the URL built from the application's root.
 */
package com.caldedex.web.pages.catalogs.colores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The color catalog of the brand: a color added, listed with its brand, then renamed. */
class ColoresTest
{
  @Test
  void colorIsAddedListedAndUpdated() throws Exception
  {
    Program program = new Program();
    // C followed by an eight-digit suffix gives each run its own key.
    String clave = "C" + System.currentTimeMillis() % 100000000;

    // Insert Ignore makes sure the DEM brand exists without failing when it is already there.
    Program.sql("Insert Ignore Into sicopdb.Marcas (IdMarca, Nombre) Values ('DEM', 'Demo')");
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("catalogs/colores/add.html").body().contains("/catalogs/colores/insert.html"));

    String inserted = program.post("catalogs/colores/insert.html", "Nombre", "Rojo " + clave, "Clave", clave, "IdMarca", "DEM",
        "Activo", "1", "Interior", "0").body();
    assertTrue(inserted.contains("Se ha insertado el color correctamente."), inserted);
    String id = Program.sql("Select IdColor From sicop_marca_demo.Colores Where Clave = ?", clave);
    assertEquals("Rojo " + clave, Program.sql("Select Nombre From sicop_marca_demo.Colores Where IdColor = ?", id));
    // The creator stamped on the new row is checked against a fixed expected value.
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_marca_demo.Colores Where IdColor = ?", id));
    assertTrue(program.get("catalogs/colores/index.html").body().contains("Rojo " + clave));

    assertTrue(program.get("catalogs/colores/edit.html?IdColor=" + id).body().contains("Rojo " + clave));
    // Interior changes from 0 to 1 so the update has a column whose change can be observed.
    String updated = program.post("catalogs/colores/update.html", "IdColor", id, "Nombre", "Azul " + clave, "Clave", clave, "IdMarca", "DEM",
        "Activo", "1", "Interior", "1").body();
    assertTrue(updated.contains("Se ha actualizado el color correctamente."), updated);
    assertEquals("1", Program.sql("Select Interior From sicop_marca_demo.Colores Where IdColor = ?", id));
    assertTrue(program.get("catalogs/colores/index.html").body().contains("Azul " + clave));
  }

  /** In the browser, saving a colour returns to the list, whose address the page writes from the application's root. */
  @Test
  void savingReturnsToTheList() throws Exception
  {
    // An N prefix keeps this run's keys apart from the other test's C keys.
    String clave = "N" + System.currentTimeMillis() % 100000000;

    // try-with-resources closes the browser even when an assertion fails.
    try (Browser browser = new Browser())
    {
      HtmlPage add = browser.open("catalogs/colores/add.html");
      ((HtmlInput) add.getElementByName("Nombre")).setValue("Verde " + clave);
      ((HtmlInput) add.getElementByName("Clave")).setValue(clave);
      ((HtmlElement) add.getFirstByXPath("//button[contains(@onclick, 'insert.html')]")).click();

      // After the click, the browser's current page is the one the save navigated to.
      HtmlPage list = browser.page();
      // The full URL is compared, so a relative address resolved against the wrong base would
      // fail.
      assertEquals(Program.url("catalogs/colores/index.html"), list.getUrl().toString());
      assertTrue(list.asNormalizedText().contains("Verde " + clave), list.asNormalizedText());
    }
  }
}
