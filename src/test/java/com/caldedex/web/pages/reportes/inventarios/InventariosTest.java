/*
 * Checks the inventory report and its model and version lists. The first test seeds a brand, car,
 * version, one unit and two prospects for that version, searches by serial number with a start
 * date, and reads the unit's row cells by position; it then opens the prospect list of the
 * version. The second test drives the index page in a browser and checks that choosing a car and
 * then a model year fills the next select each time.
 */
package com.caldedex.web.pages.reportes.inventarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/** The inventory report: a unit's days in stock and its prospects, all and since the start date; and the list of its prospects. */
class InventariosTest
{
  @Test
  void unitShowsItsDaysAndProspects() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);

    // A unit in stock for 10 days; Ana asked for its version 20 days ago, Beto yesterday.
    Program.sql("Insert Into sicopdb.Marcas (IdMarca, Nombre, Activo) Values (?, ?, '1')", id + "M", "Marca " + id);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?)", id + "A", "Auto " + id, id + "M");
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values (?, ?, '1', ?, ?)", id + "P", "Version " + id, id + "A", id + "M");
    // Registro ten days ago gives the 10 days in stock; the purchase price is '100' and the sale
    // price '150'.
    Program.sql("Insert Into sicop_distribuidor_demo.Inventario (IdInventario, NoSerie, NoInventario, Modelo, IdProducto, Activo, Vendido, Registro, PrecioCompra, PrecioVenta) "
        + "Values (?, ?, ?, '2026', ?, 1, 0, Now() - Interval 10 Day, '100', '150')", id, id, "INV" + id, id + "P");
    // Both prospects ask for the unit's version, with first contacts 20 days ago and 1 day ago.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdProducto, PrimerContacto) Values "
        + "(?, 'Ana', '', ?, '', ?, Now() - Interval 20 Day), (?, 'Beto', '', ?, '', ?, Now() - Interval 1 Day)", id + "A", id, id + "P", id + "B", id, id + "P");

    program.signIn(Program.USER, Program.PASSWORD);
    // With the start date five days back, only the prospect from one day ago falls after it,
    // giving 1 next to the total of 2.
    LocalDate from = LocalDate.parse(Program.sql("Select CurDate()")).minusDays(5);
    HttpResponse<String> results = program.post("reportes/inventarios/results.html", "ResponseContainerId", "MainFrameRecordDisplay", "NoSerie", id, "Activo", "1",
        "InicioYear", "" + from.getYear(), "InicioMonth", "" + from.getMonthValue(), "InicioDay", "" + from.getDayOfMonth());

    assertEquals(200, results.statusCode());
    List<String> row = Program.row(results.body().replace("\\x3C", "<"), "INV" + id);
    // Inventario, marca, auto, version, modelo, 4 prices, precio de venta, dias, prospectos, desde la fecha
    assertEquals(List.of("INV" + id, "Marca " + id, "Auto " + id, "Version " + id, "2026", "100"), row.subList(0, 6));
    // Cells 9 to 12 are sale price, days, all prospects and prospects since the date; cells 6 to 8
    // are not checked.
    assertEquals(List.of("150", "10", "2", "1"), row.subList(9, 13));

    String prospectos = program.get("reportes/inventarios/prospectos.html?IdProducto=" + id + "P").body();
    // The empty SegundoNombre leaves two spaces between the first name and the surname.
    assertTrue(prospectos.contains("Ana  " + id) && prospectos.contains("Beto  " + id), prospectos);
  }

  /** In the browser, the car's answer fills the model years and the year's answer the versions, each under its own select and opening on (SELECCIONAR). */
  @Test
  void carThenYearFillTheirOwnLists() throws Exception
  {
    String id = "T04D" + (System.nanoTime() % 1000000);
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, 'DEM')", id, "Auto " + id);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto, IdMarca) Values (?, ?, '1', ?, 'DEM')", id + "P", "Version " + id, id);
    // Ties the car and version to model year 2027, which is the model option expected below.
    Program.sql("Insert Into sicop_marca_demo.ModelosProductos (IdAuto, IdProducto, Modelo) Values (?, ?, '2027')", id, id + "P");

    // try-with-resources closes the Browser when the test ends.
    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("reportes/inventarios/index.html");
      ((HtmlSelect) page.getElementById("IdAuto")).setSelectedAttribute(id, true);
      ((HtmlSelect) browser.page().getElementById("Modelo")).setSelectedAttribute("2027", true);
      // Each select is read through browser.page() after a selection, so the lists filled by the
      // answers are the ones seen.
      HtmlSelect modelo = (HtmlSelect) browser.page().getElementById("Modelo");

      assertEquals(List.of("(SELECCIONAR)", "2027"), modelo.getOptions().stream().map(HtmlOption::getText).toList());
      // The chosen year stays selected after the versions are filled.
      assertEquals("2027", modelo.getSelectedOptions().get(0).getValueAttribute());
      assertEquals(List.of("(SELECCIONAR)", "Version " + id), ((HtmlSelect) browser.page().getElementById("IdProducto")).getOptions().stream().map(HtmlOption::getText).toList());
    }
  }
}
