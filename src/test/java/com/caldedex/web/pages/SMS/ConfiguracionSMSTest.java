/*
 * Five tests drive the SMS configuration: two through plain posts, three through the shared
 * Browser after seeding by post. The first adds a package to a new dealer in add mode and checks
 * the configuration, balance, pivot and log rows. It then switches the dealer off and checks the
 * removal's log entry. The others insert PQT001 through the add form. They check the stored rows,
 * the row's details panel, editing of the selected row, and the brand and dealer filters. The
 * Browser tests work on DEM001, so each one deletes the dealer's rows in all four tables in
 * finally.
 */
package com.caldedex.web.pages.SMS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** SMS configuration: a dealer is given a package (update.html in add mode), then the service is switched off (delete.html). */
class ConfiguracionSMSTest
{
  @Test
  void dealerGetsAPackageAndIsSwitchedOff() throws Exception
  {
    Program program = new Program();
    String distribuidor = "T16SMS";
    String paquete = "T16PQ1";

    // The four dealer tables are cleared under the same key, so each run starts with no SMS state
    // for T16SMS.
    for (String table : new String[] {"DistribuidoresConfiguracionSMS", "DistribuidoresPaquetesSMS", "DistribuidoresPaquetesSMSPivote", "BitacoraConfiguracionSMS"})
      Program.sql("Delete From sicopbdc." + table + " Where IdDistribuidor = ?", distribuidor);
    Program.sql("Delete From sicopbdc.PaquetesSMS Where IdPaquete = ?", paquete);
    // The package's Cantidad of 500 is what the balance is expected to start at.
    Program.sql("Insert Into sicopbdc.PaquetesSMS (IdPaquete, Titulo, Cantidad, Activo, Precio) Values (?, 'Paquete T16', '500', '1', 100)", paquete);
    program.signIn(Program.USER, Program.PASSWORD);

    // adddistribuidor 1 puts update.html in add mode.
    program.post("SMS/update.html", "IdDistribuidor", distribuidor, "IdTipoDePaquete", "TPS001", "IdPaquete", paquete, "IdActivo", "1",
        "IdMarca2", "MAR001", "adddistribuidor", "1");
    assertEquals(paquete, Program.sql("Select IdPaquete From sicopbdc.DistribuidoresConfiguracionSMS Where IdDistribuidor = ?", distribuidor));
    // Saldo equals the package's Cantidad, 500.
    assertEquals("500", Program.sql("Select Saldo From sicopbdc.DistribuidoresPaquetesSMS Where IdDistribuidor = ? And IdPaquete = ?", distribuidor, paquete));
    assertEquals("1", Program.sql("Select Status From sicopbdc.DistribuidoresPaquetesSMSPivote Where IdDistribuidor = ?", distribuidor));
    // The add is logged as movement type 5 with the text AGREGAR.
    assertEquals("AGREGAR", Program.sql("Select Observaciones From sicopbdc.BitacoraConfiguracionSMS Where IdDistribuidor = ? And IdTipodeMovimiento = '5'", distribuidor));

    program.post("SMS/delete.html", "IdDistribuidor", distribuidor, "Observaciones", "Baja T16");
    // The removal is logged as movement type 4 and keeps the posted Observaciones.
    assertEquals("Baja T16", Program.sql("Select Observaciones From sicopbdc.BitacoraConfiguracionSMS Where IdDistribuidor = ? And IdTipodeMovimiento = '4'", distribuidor));
  }

  @Test
  void addFormSavesTheDealersPackage() throws Exception
  {
    Program program = new Program();
    // T3S plus the clock mod 1000000 gives a new dealer each run, so its rows need no cleanup
    // before the insert.
    String distribuidor = "T3S" + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("SMS/add.html").body();
    // The form must post to insert.html with PublicarGuardar=2, the same address used next.
    assertTrue(form.contains("SMS/insert.html?PublicarGuardar=2"), form);
    program.post("SMS/insert.html?PublicarGuardar=2", Program.form(form, "IdMarca2", "DEM", "IdDistribuidor", distribuidor, "IdTipoDePaquete", "TPS001", "IdPaquete", "PQT001"));
    assertEquals("PQT001", Program.sql("Select IdPaquete From sicopbdc.DistribuidoresConfiguracionSMS Where IdDistribuidor = ?", distribuidor));
    // For package PQT001 the stored balance reads 1000.
    assertEquals("1000", Program.sql("Select Saldo From sicopbdc.DistribuidoresPaquetesSMS Where IdDistribuidor = ?", distribuidor));
  }

  /** A dealer's row shows its data beside the list (MainFrameInformationDisplay): the row's key wins over the filter's empty Distribuidor. */
  @Test
  void dealerRowShowsItsData() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    // DEM001 gets a package first, so the grid has a row for it to click.
    program.post("SMS/insert.html?PublicarGuardar=2", Program.form(program.get("SMS/add.html").body(), "IdMarca2", "DEM", "IdDistribuidor", "DEM001", "IdTipoDePaquete", "TPS001", "IdPaquete", "PQT001"));
    // Browser is closed by the try block, and finally cleans up whether the assertions pass or
    // fail.
    try (Browser browser = new Browser())
    {
      ((HtmlElement) browser.open("SMS/index.html").getFirstByXPath("//table[@id='MainGrid']//td[text() = 'DEM001']")).click();
      // The page is read again after the click so it holds what the click loaded.
      HtmlPage page = browser.page();
      assertTrue(page.getElementById("MainFrameInformationDisplay").asNormalizedText().contains("Distribuidor Demo"), page.asXml());
    }
    finally
    {
      // the demo dealer keeps no SMS service (SrtTest offers the SMS sending only with one)
      for (String table : new String[] {"DistribuidoresConfiguracionSMS", "DistribuidoresPaquetesSMS", "DistribuidoresPaquetesSMSPivote", "BitacoraConfiguracionSMS"})
        Program.sql("Delete From sicopbdc." + table + " Where IdDistribuidor = 'DEM001'");
    }
  }

  /** Editar of a selected row opens its dealer's package (the row's key wins over the toolbar's empty Distribuidor): Guardar queues it. */
  @Test
  void editOfTheSelectedRowOpensItsPackage() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    // Same seeding as the test before, so the Editar button has DEM001's row to open.
    program.post("SMS/insert.html?PublicarGuardar=2", Program.form(program.get("SMS/add.html").body(), "IdMarca2", "DEM", "IdDistribuidor", "DEM001", "IdTipoDePaquete", "TPS001", "IdPaquete", "PQT001"));
    try (Browser browser = new Browser())
    {
      ((HtmlElement) browser.open("SMS/index.html").getFirstByXPath("//table[@id='MainGrid']//td[text() = 'DEM001']")).click();
      ((HtmlElement) browser.page().getFirstByXPath("//button[@title='Permite editar el registro seleccionado']")).click();
      HtmlPage page = browser.page();
      // The edit form must come up with the dealer's package type, TPS001, already selected.
      assertEquals("TPS001", ((HtmlSelect) page.getElementByName("IdTipoDePaquete")).getSelectedOptions().get(0).getValueAttribute(), page.asXml());
      ((HtmlElement) page.getFirstByXPath("//button[normalize-space() = 'Guardar']")).click();
      // The page after Guardar is loaded before the database is read.
      browser.page();
      // After Guardar, the pivot row for DEM001 holds PQT001 with Status 2.
      assertEquals("PQT001", Program.sql("Select IdPaquete From sicopbdc.DistribuidoresPaquetesSMSPivote Where IdDistribuidor = 'DEM001' And Status = '2'"));
    }
    finally
    {
      // Runs even when an assertion above fails, so the demo dealer keeps no SMS rows.
      for (String table : new String[] {"DistribuidoresConfiguracionSMS", "DistribuidoresPaquetesSMS", "DistribuidoresPaquetesSMSPivote", "BitacoraConfiguracionSMS"})
        Program.sql("Delete From sicopbdc." + table + " Where IdDistribuidor = 'DEM001'");
    }
  }

  /** The toolbar's Marca, then Distribuidor, narrow the list to that dealer's package (a second dealer of the brand has one too). */
  @Test
  void distribuidorFilterListsOnlyThatDealersPackage() throws Exception
  {
    Program program = new Program();
    // A second dealer of brand DEM, with a package of its own, shows that the dealer filter
    // removes rows the brand filter alone would keep.
    Program.sql("Insert Ignore Into sicopbdc.distribuidores (IdDistribuidor, IdMarca, Nombre, Activo) Values ('T100SM', 'DEM', 'Segundo T100', 1)");
    program.signIn(Program.USER, Program.PASSWORD);
    // Both dealers get PQT001 through the same add form.
    for (String distribuidor : new String[] {"DEM001", "T100SM"})
      program.post("SMS/insert.html?PublicarGuardar=2", Program.form(program.get("SMS/add.html").body(), "IdMarca2", "DEM", "IdDistribuidor", distribuidor, "IdTipoDePaquete", "TPS001", "IdPaquete", "PQT001"));
    try (Browser browser = new Browser())
    {
      ((HtmlSelect) browser.open("SMS/index.html").getElementByName("IdMarca")).setSelectedAttribute("DEM", true);
      ((HtmlSelect) browser.page().getElementByName("IdDistribuidor")).setSelectedAttribute("DEM001", true);
      String grid = browser.page().getElementById("MainGrid").asNormalizedText();
      // The list must keep DEM001 and drop T100SM.
      assertTrue(grid.contains("DEM001") && !grid.contains("T100SM"), grid);
    }
    finally
    {
      // Removes the SMS rows of both dealers, then the second dealer itself, so the next run
      // inserts it again.
      for (String table : new String[] {"DistribuidoresConfiguracionSMS", "DistribuidoresPaquetesSMS", "DistribuidoresPaquetesSMSPivote", "BitacoraConfiguracionSMS"})
        Program.sql("Delete From sicopbdc." + table + " Where IdDistribuidor In ('DEM001', 'T100SM')");
      Program.sql("Delete From sicopbdc.distribuidores Where IdDistribuidor = 'T100SM'");
    }
  }
}
