/*
 * Drives the demo-car pages two ways. The first test posts forms through a signed-in Program
 * session and checks both the HTML answer and the row in InventariosAutosDemo; the second fills
 * the add form and the list's search in a Browser. Each run makes its VIN unique from the clock,
 * so the duplicate refusal only comes from the test's own second insert. Steps run in order:
 * insert before the list, the list before the repeated insert, and the updates last.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The dealer's demo cars: one registered with its test-drive hours, listed, then rescheduled; a VIN twice or an hour past 24 is refused. */
class AutosDemoTest
{
  @Test
  void demoCarIsRegisteredListedAndRescheduled() throws Exception
  {
    Program program = new Program();
    // The clock keeps each run's VIN apart, e.g. millis 1700000012345 mod 100000000 is 12345,
    // giving "T20VIN12345".
    String vin = "T20VIN" + System.currentTimeMillis() % 100000000;

    // Insert Ignore leaves rows from an earlier run in place, so the fixed ids T20AUTO1 and
    // T20PROD1 never fail on a duplicate key.
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre, IdMarca) Values ('T20AUTO1', 'Auto T20', 'DEM')");
    Program.sql("Insert Ignore Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values ('T20PROD1', 'Version T20', '1', 'T20AUTO1', 'DEM')");
    // Every later request relies on this session, so signing in has to come first.
    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("inventario/autosdemo/add.html").body().contains("/inventario/autosdemo/insert.html"));

    // Field names and values alternate in one flat array, names at even positions and values at
    // odd ones; the same array is posted again at the duplicate check.
    String[] car = {"VIN", vin, "IdProducto", "T20PROD1", "Modelo", "2026", "Placas", "T20-ABC", "Inicio", "9", "Fin", "18", "Intervalo", "30",
        "EsAutoDemo", "1", "Activo", "1", "Alta", "2026-12-01", "Observaciones", "Demo de piso"};
    String inserted = program.post("inventario/autosdemo/insert.html", car).body();
    assertTrue(inserted.contains("Se ha creado correctamente."), inserted);
    // IdDistribuidor is not among the posted fields, so DEM001 is filled in by the page rather
    // than by the form.
    assertEquals("DEM001", Program.sql("Select IdDistribuidor From sicop_distribuidor_demo.InventariosAutosDemo Where VIN = ?", vin));
    assertEquals("18", Program.sql("Select Fin From sicop_distribuidor_demo.InventariosAutosDemo Where VIN = ?", vin));
    String index = program.get("inventario/autosdemo/index.html?VINbusqueda=" + vin).body();
    assertTrue(index.contains(vin) && index.contains("Auto T20") && index.contains("Version T20"), index);
    // Posting the identical array a second time is refused because the VIN was already stored a
    // few lines above.
    assertTrue(program.post("inventario/autosdemo/insert.html", car).body().contains("ya esta dado de alta"));

    // VINAnterior picks the row. Fin 25 is past 24, so the whole update is refused with "Hora No
    // Valida."
    String late = program.post("inventario/autosdemo/update.html", "VINAnterior", vin, "Inicio", "8", "Fin", "25").body();
    assertTrue(late.contains("Hora No Valida."), late);
    String updated = program.post("inventario/autosdemo/update.html", "VINAnterior", vin, "Inicio", "10", "Fin", "20", "Placas", "T20-XYZ").body();
    assertTrue(updated.contains("Se ha actualizado correctamente."), updated);
    // Inicio 10 and the new plates read back from the table show that the valid update was stored.
    assertEquals("10", Program.sql("Select Inicio From sicop_distribuidor_demo.InventariosAutosDemo Where VIN = ?", vin));
    assertEquals("T20-XYZ", Program.sql("Select Placas From sicop_distribuidor_demo.InventariosAutosDemo Where VIN = ?", vin));
  }

  /**
   * In the browser, the add form's No. de serie, made without saying whether it is required, is: Guardar with it empty says
   * so and stores nothing. The list's VIN filter, which the form marks setRequired(false), searches while empty
   * (the car given a version of the brand, which the list shows).
   */
  @Test
  void guardarWaitsForTheSerialNumberAndTheOptionalFilterSearchesEmpty() throws Exception
  {
    // Uses a different prefix from the first test, so the two tests' VINs do not meet.
    String vin = "H3VIN" + System.currentTimeMillis() % 100000000;
    // Counting the whole table lets the test see whether the refused Guardar stored any row at
    // all.
    String count = "Select Count(*) From sicop_distribuidor_demo.InventariosAutosDemo";

    try (Browser browser = new Browser())
    {
      HtmlPage add = browser.open("inventario/autosdemo/add.html");
      ((HtmlInput) add.getElementByName("Placas")).setValue("H3-123");
      ((HtmlInput) add.getElementByName("Alta")).setValue("2026-12-01");
      ((HtmlInput) add.getElementByName("Baja")).setValue("2026-12-31");
      ((HtmlElement) add.getFirstByXPath("//input[@name='Activo' and @value='1']")).click();
      // The count is taken right before the click, so equal counts afterwards mean the empty-VIN
      // Guardar added nothing.
      String before = Program.sql(count);
      // Guardar is found by the insert.html in its onclick. The same element is clicked again at
      // the second Guardar once VIN is filled, without reloading the form.
      HtmlElement guardar = add.getFirstByXPath("//button[contains(@onclick, 'insert.html')]");
      guardar.click();
      // browser.page() is the page after the click, which is where the required-field message
      // appears.
      assertTrue(browser.page().asNormalizedText().contains("No. de serie es un dato requerido."), browser.page().asNormalizedText());
      assertEquals(before, Program.sql(count));

      ((HtmlInput) add.getElementByName("VIN")).setValue(vin);
      guardar.click();
      assertEquals(vin, Program.sql("Select VIN From sicop_distribuidor_demo.InventariosAutosDemo Where VIN = ?", vin));
      // The version is seeded again and put on the new car so the list, which shows the car's
      // version, has a row to show for it.
      Program.sql("Insert Ignore Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values ('T20PROD1', 'Version T20', '1', 'T20AUTO1', 'DEM')");
      Program.sql("Update sicop_distribuidor_demo.InventariosAutosDemo Set IdProducto = 'T20PROD1' Where VIN = ?", vin);

      HtmlPage index = browser.open("inventario/autosdemo/index.html");
      // The filter starts empty, so the click below searches without any VIN.
      assertEquals("", ((HtmlInput) index.getElementByName("VINbusqueda")).getValue());
      ((HtmlElement) index.getFirstByXPath("//button[contains(@onclick, 'ValidaBusqueda.html')]")).click();
      assertTrue(browser.page().asNormalizedText().contains(vin), browser.page().asNormalizedText());
    }
  }
}
