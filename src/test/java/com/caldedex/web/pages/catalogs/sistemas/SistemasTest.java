/*
 * Checks the systems catalog in two ways. The first uses direct posts whose effects are read back
 * from sicopbdc.Sistemas. The second runs in an HtmlUnit browser through the Browser helper, which
 * opens the add page, fills its inputs and clicks its save button. The first scenario finds the
 * key the insert produced by looking it up by name, then updates and deletes through that key.
 */
package com.caldedex.web.pages.catalogs.sistemas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The systems catalog: a system added with a key the program makes, listed, updated, then deleted. */
class SistemasTest
{
  @Test
  void systemIsAddedListedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The name is made unique for each run from the clock, because the program assigns the key and
    // the test can only find the row by its name.
    String nombre = "Sistema T12S" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/sistemas/insert.html", "Nombre", nombre, "Descripcion", "Prueba", "Activo", "1",
        "VersionMayor", "1", "VersionMenor", "2", "Revision", "3").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdSistema From sicopbdc.Sistemas Where Nombre = ?", nombre);
    assertNotNull(id);
    assertTrue(program.get("catalogs/sistemas/index.html").body().contains(nombre));

    // Activo 0 and the version 2.0.0 are posted, but only Descripcion and VersionMayor are
    // checked.
    String updated = program.post("catalogs/sistemas/update.html", "IdSistema", id, "Nombre", nombre, "Descripcion", "Cambiado", "Activo", "0",
        "VersionMayor", "2", "VersionMenor", "0", "Revision", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals("Cambiado", Program.sql("Select Descripcion From sicopbdc.Sistemas Where IdSistema = ?", id));
    assertEquals("2", Program.sql("Select VersionMayor From sicopbdc.Sistemas Where IdSistema = ?", id));

    program.post("catalogs/sistemas/delete.html", "IdSistema", id);
    // A null from the lookup means the row was removed, not just deactivated.
    assertNull(Program.sql("Select IdSistema From sicopbdc.Sistemas Where IdSistema = ?", id));
  }

  /** In the browser, Guardar of the add stores the system and leaves the form empty for the next one, the focus on Nombre. */
  @Test
  void savingLeavesTheFormReadyForTheNext() throws Exception
  {
    String nombre = "Sistema T93S" + System.currentTimeMillis() % 100000;

    // try-with-resources closes the Browser even when an assertion fails.
    try (Browser browser = new Browser())
    {
      HtmlPage add = browser.open("catalogs/sistemas/add.html");
      ((HtmlInput) add.getElementByName("Nombre")).setValue(nombre);
      for (String version : new String[] { "VersionMayor", "VersionMenor", "Revision" })
        ((HtmlInput) add.getElementByName(version)).setValue("1");
      ((HtmlElement) add.getFirstByXPath("//button[contains(@onclick, 'insert.html')]")).click();

      // The current page is taken from the browser after the click. The message dialog, the
      // emptied Nombre and the focus are all read from it.
      HtmlPage page = browser.page();
      assertTrue(page.getElementById("MessageDialog").asNormalizedText().contains("El registro fue guardado."));
      assertEquals("", ((HtmlInput) page.getElementByName("Nombre")).getValue());
      assertEquals(page.getElementByName("Nombre"), page.getFocusedElement());
      // A count of 1 shows that the single save stored exactly one row with this name.
      assertEquals("1", Program.sql("Select Count(*) From sicopbdc.Sistemas Where Nombre = ?", nombre));
    }
  }
}
