/*
 * Checks the salesman's valuation form. The first test opens index.html for a prospect with no
 * current car and checks that the fields insert.html reads are present. It saves the form through
 * the valuator's insert.html and checks both the Valuacion row and the follow-up joined to it
 * through IdProceso. The second test uses the shipped seed's brand, condition and intake options,
 * saves them, and checks that the history lists the prospect. The third test seeds two valuations
 * and checks that the history counts only the priced one as taken.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The salesman's new valuation (index.html, opened with the prospect): its form, saved by the valuator's insert.html, writes the Valuacion row. */
class IndexPageTest
{
  @Test
  void newValuationFormIsSaved() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07NV" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Nora', 'Vende', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/valuacion/vendedor/index.html?IdProspecto=" + idProspecto);

    // the prospect has no current car: the seller chooses it, in the controls that the insert reads
    for (String field : new String[] {"IdAutoActual", "ModeloActual", "IdProductoActual", "IdColor", "Kilometraje", "Placas", "NoSerie", "IdCondicion", "PrecioPagar", "ObservacionesValuacion"})
      assertTrue(form.body().contains("\"" + field + "\""), field + ": " + form.body());
    // The form must show the prospect's name.
    assertTrue(form.body().contains("Nora"), form.body());
    // The salesman's form posts to the valuator's insert.html, which is where the save below goes.
    assertTrue(form.body().contains("prospectos/valuacion/valuador/insert.html"), form.body());

    // IdProspecto goes in the query string; the car fields are the ones the prospect lacks.
    HttpResponse<String> save = program.post("prospectos/valuacion/valuador/insert.html?IdProspecto=" + idProspecto, Program.form(form.body(), "IdAutoActual", "T07NVAUTO", "ModeloActual", "2019",
        "IdProductoActual", "T07NVPROD", "IdColor", "T07NVCOL", "Kilometraje", "45000", "Placas", "T07NVP", "NoSerie", "T07SERIE77", "PrecioPagar", "150000", "ObservacionesValuacion", "Sin golpes"));

    assertTrue(save.body().contains("Petición enviada correctamente."), save.body());
    // Concat_Ws joins the values with spaces. Round turns the posted 150000 into "150000". The
    // Placas filter picks this valuation.
    assertEquals("T07NVAUTO 2019 T07NVPROD T07NVCOL T07SERIE77 45000 150000 Sin golpes", Program.sql("Select Concat_Ws(' ', IdAutoActual, ModeloActual, IdProductoActual, IdColor, NoSerie, Kilometraje, Round(PrecioPagar), Observaciones) From "
        + dealer + "Valuacion Where IdProspecto = ? And Placas = 'T07NVP'", idProspecto));
    // and its negotiation follow-up
    assertEquals("T07NVAUTO 2019 T07NVPROD T07NVCOL", Program.sql("Select Concat_Ws(' ', b.IdAuto, b.Modelo, b.IdProducto, b.IdColor) From " + dealer + "Valuacion a Inner Join " + dealer
        + "Seguimientos b On (b.IdProceso = a.IdValuacion And b.IdProspecto = a.IdProspecto) Where a.IdProspecto = ?", idProspecto));
  }

  /** On the seed as it ships, the form offers the conditions, the way of taking the car and the dealer's brand; saved with them, the valuation is listed. */
  @Test
  void seedsListsAreOfferedAndTheValuationIsListed() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T97NV" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Nora', 'Seed', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("prospectos/valuacion/vendedor/index.html?IdProspecto=" + idProspecto).body();

    // Each seed option must appear with its exact value and text.
    for (String option : new String[] {"<option value=\"DEM\">Demo</option>", "<option value=\"DEMVC00001\">Buena</option>", "<option value=\"DEMFT00001\">Compra directa</option>"})
      assertTrue(form.contains(option), option + ": " + form);
    // The mechanical condition is posted as IdCondicionMecanicoGeneral and must be stored in the
    // IdCondicionMecanica column.
    program.post("prospectos/valuacion/valuador/insert.html?IdProspecto=" + idProspecto, Program.form(form, "IdMarcaActual", "DEM", "IdAutoActual", "T97AUTO", "ModeloActual", "2024",
        "IdProductoActual", "T97PROD", "IdColor", "T97COL", "Kilometraje", "5000", "Placas", "T97P", "NoSerie", "T97SERIE", "IdCondicion", "DEMVC00001", "IdCondicionMecanicoGeneral", "DEMVC00002",
        "IdFormaDeToma", "DEMFT00001", "PrecioPagar", "175000"));

    assertEquals("DEMVC00001 DEMVC00002 DEMFT00001", Program.sql("Select Concat_Ws(' ', IdCondicion, IdCondicionMecanica, IdFormaDeToma) From sicop_distribuidor_demo.Valuacion Where IdProspecto = ?", idProspecto));
    // The history must list the saved valuation under the prospect's name.
    String historial = program.get("prospectos/valuacion/vendedor/historial/valuacion.html?IdProspecto=" + idProspecto).body();
    assertTrue(historial.contains("Nora Seed"), historial);
  }

  /** In the valuation history a valuation without prices is pending, whatever the row before it shows. */
  @Test
  void valuationWithoutPricesIsListedAsPending() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T83NV" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Olga', 'Toma', 'DEM001001', Now())", idProspecto);
    // Both valuations have status 4; A is dated now and B a day earlier.
    Program.sql("Insert Into sicop_distribuidor_demo.Valuacion (IdValuacion, IdProspecto, IdStatus, Solicitud) Values (?, ?, 4, Now()), (?, ?, 4, Now() - Interval 1 Day)",
        idProspecto + "A", idProspecto, idProspecto + "B", idProspecto);
    // Only A gets a ValuacionPrecios row, so only A has prices.
    Program.sql("Insert Into sicop_distribuidor_demo.ValuacionPrecios (IdValuacion, Propuesta) Values (?, 1)", idProspecto + "A");
    program.signIn(Program.USER, Program.PASSWORD);

    String historial = program.get("prospectos/valuacion/vendedor/historial/valuacion.html?IdProspecto=" + idProspecto).body();
    // A split with limit -1 keeps trailing empty parts, so the number of parts minus one is the
    // exact number of matches; "x Toma Realizada" splits into 2 parts, which counts 1.
    assertEquals(1, historial.split("Toma Realizada", -1).length - 1, historial);
    // The unpriced valuation must be listed as pending; the check stops before the accented
    // letter.
    assertTrue(historial.contains("Pendientes de Valuaci"), historial);
  }
}
