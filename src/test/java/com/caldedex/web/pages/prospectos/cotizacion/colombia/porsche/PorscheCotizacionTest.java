/*
 * Covers the Porsche quotation pages for Colombia. The insert helper builds the field pairs that
 * the first two tests post directly. The first test saves a quote, reads it back from its table,
 * from the PDF and from the prospect's list. The second shows two refusals that leave the table
 * empty. The third loads add.html, merges its controls through Program.form, and reopens the saved
 * row by its key. A product can only be saved when a description row keyed by its id was seeded
 * beforehand.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** A Porsche quotation for a prospect: its save (insert.html, posted by add.html) and the prospect's list of quotations (index.html). */
class PorscheCotizacionTest
{
  /**
   * Returns alternating names and values for post. Registro, IdMarca 405 and Precio 98500.50 are
   * fixed. The expiry is split into unpadded year, month and day fields, so month three and day
   * nine give "3" and "9".
   */
  private static String[] insert(String idProspecto, String idProducto, LocalDate vencimiento)
  {
    return new String[] {"IdProspecto", idProspecto, "Registro", "2026-01-05 10:00:00", "IdProducto", idProducto, "IdMarca", "405", "Precio", "98500.50",
        "FechaVencimientoYear", String.valueOf(vencimiento.getYear()), "FechaVencimientoMonth", String.valueOf(vencimiento.getMonthValue()),
        "FechaVencimientoDay", String.valueOf(vencimiento.getDayOfMonth())};
  }

  @Test
  void quotationIsSavedAndListed() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T05PP" + suffix;
    // The product id shares the prospect's suffix, so each run uses a new description row.
    String idProducto = "T05PD" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Rita', 'Prueba', 'DEM001001', Now())", idProspecto);
    // The description row is keyed by the product id placed in IdCotizacion. Its OEOferta text
    // holds a {fecha} placeholder.
    Program.sql("Insert Into sicop_distribuidor_demo.CotizacionesDescripcion (IdCotizacion, DescripcionAuto, OEOferta) Values (?, 'Ibiza', 'Valida hasta {fecha}')", idProducto);
    program.signIn(Program.USER, Program.PASSWORD);

    // An expiry twenty days ahead stays clear of the past-date refusal.
    HttpResponse<String> insert = program.post("prospectos/cotizacion/colombia/porsche/insert.html", insert(idProspecto, idProducto, LocalDate.now().plusDays(20)));

    assertTrue(insert.body().contains("Se ha insertado la cotizaci") && insert.body().contains("porsche/index.html"), insert.body());
    // Precio comes back as the posted string, with both decimals kept.
    assertEquals("98500.50", Program.sql("Select Precio From sicop_distribuidor_demo.CotizacionesColombiaPorsche Where IdProspecto = ?", idProspecto));
    assertEquals(idProducto, Program.sql("Select IdProducto From sicop_distribuidor_demo.CotizacionesColombiaPorsche Where IdProspecto = ?", idProspecto));

    // the PDF in its viewer: the prospect and the car's price
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/colombia/porsche/viewreport.html").body())).getTextFromPage(1);

    // The PDF prints the same price with dots for thousands and a comma for decimals: 98.500,50.
    assertTrue(pdf.contains("Rita") && pdf.contains("Prueba") && pdf.contains("98.500,50"), pdf);
    HttpResponse<String> index = program.get("prospectos/cotizacion/colombia/porsche/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, index.statusCode());
    assertTrue(index.body().contains("98500.50"), index.body());
  }

  /** A past expiry date and a product without a description row leave no quotation behind. */
  @Test
  void pastExpiryOrMissingDescriptionSavesNothing() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05PQ" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Rita', 'Prueba', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // T05PNONE has no description row, yet with the expiry three days past, the date message is
    // the one returned.
    HttpResponse<String> past = program.post("prospectos/cotizacion/colombia/porsche/insert.html", insert(idProspecto, "T05PNONE", LocalDate.now().minusDays(3)));

    assertTrue(past.body().contains("La Fecha de Vencimiento no puede ser menor al dia de hoy"), past.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.CotizacionesColombiaPorsche Where IdProspecto = ?", idProspecto));

    // With the expiry three days ahead, only the missing description remains, and it produces the
    // PDF refusal. The count stays 0 after each post.
    HttpResponse<String> noDescription = program.post("prospectos/cotizacion/colombia/porsche/insert.html", insert(idProspecto, "T05PNONE", LocalDate.now().plusDays(3)));

    assertTrue(noDescription.body().contains("No se puede Generar el PDF"), noDescription.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.CotizacionesColombiaPorsche Where IdProspecto = ?", idProspecto));
  }

  /** A quotation saved from the add form gets its key, with which the list's row reopens it (consultarexportar.html). */
  @Test
  void quotationSavedFromItsFormGetsItsKey() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T70PP" + suffix;
    LocalDate vencimiento = LocalDate.now().plusDays(10);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Rita', 'Clave', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.CotizacionesDescripcion (IdCotizacion, DescripcionAuto, OEOferta) Values (?, 'Leon', 'Valida')", "T70PD" + suffix);
    program.signIn(Program.USER, Program.PASSWORD);
    // The add form's body goes to Program.form with the fields to set, so the save also receives
    // the page's own controls.
    String form = program.get("prospectos/cotizacion/colombia/porsche/add.html?IdProspecto=" + idProspecto).body();
    program.post("prospectos/cotizacion/colombia/porsche/insert.html", Program.form(form, "IdProspecto", idProspecto, "IdProducto", "T70PD" + suffix, "Precio", "51000",
        "FechaVencimientoYear", String.valueOf(vencimiento.getYear()), "FechaVencimientoMonth", String.valueOf(vencimiento.getMonthValue()),
        "FechaVencimientoDay", String.valueOf(vencimiento.getDayOfMonth())));
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.CotizacionesColombiaPorsche Where IdProspecto = ?", idProspecto);

    // The saved row must have a non-empty key. Both the reopen post and the list use that key.
    assertTrue(idCotizacion != null && !idCotizacion.isEmpty(), idCotizacion);
    String reopened = program.post("prospectos/cotizacion/colombia/porsche/consultarexportar.html", "IdProspecto", idProspecto, "IdCotizacion", idCotizacion).body();
    // Reopening by key must produce neither the selection prompt nor the PDF refusal.
    assertTrue(!reopened.contains("Se debe seleccionar") && !reopened.contains("No se puede Generar"), reopened);
    assertTrue(program.get("prospectos/cotizacion/colombia/porsche/index.html?IdProspecto=" + idProspecto).body().contains(idCotizacion));
  }
}
