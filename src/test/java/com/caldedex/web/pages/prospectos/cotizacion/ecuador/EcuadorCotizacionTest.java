/*
 * Tests the Ecuadorian proforma pages. The first test seeds a prospect and a brand product, posts
 * the save, and checks the header, the detail line, the follow-up and the prospect's product. It
 * then checks the PDF fetched by the new key and the history list. The second test uses no
 * prospect: it builds an accessory list with precios.html in one signed-in session, removes a row,
 * and reads the redrawn rows.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** An Ecuadorian proforma: its save (insert.html, posted by add.html) writing the quote, its line and the follow-up, then the prospect's proforma history (index.html). */
class EcuadorCotizacionTest
{
  @Test
  void proformaIsSavedAndListed() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T05E" + suffix;
    // The product id shares the prospect's suffix. It is inserted into the brand's Productos so
    // the history can show its name, Sedan GLX.
    String idProducto = "T05EP" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Lia', 'Prueba', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo) Values (?, 'Sedan GLX', '1')", idProducto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> insert = program.post("prospectos/cotizacion/ecuador/insert.html", "IdProspecto", idProspecto, "IdAuto", "T05EA",
        "IdProducto", idProducto, "IdColor", "T05EC", "Modelo", "2026", "PrecioListaD", "31500", "DescuentoAgencia", "1500",
        "AccesoriosCotizacion", "Alfombras", "PrecioAccesorios", "250", "Observaciones", "Proforma de prueba", "TipoExtencion", "PDF");

    // A successful save answers with links to both the history and the viewer.
    assertTrue(insert.body().contains("ecuador/index.html") && insert.body().contains("ecuador/viewreport.html"), insert.body());
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    assertNotNull(idCotizacion);
    // The header keeps the posted product, and the prospect's own product is set to it as well.
    assertEquals(idProducto, Program.sql("Select IdProducto From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    assertEquals(31500, Double.parseDouble(Program.sql("Select ValorAuto From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals(1500, Double.parseDouble(Program.sql("Select ValorDescuento From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    // The posted accessory text is stored in AccesoriosA.
    assertEquals("Alfombras", Program.sql("Select AccesoriosA From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Contacto = 'Lia Prueba'", idProspecto));
    assertEquals(idProducto, Program.sql("Select IdProducto From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));

    // the PDF in its viewer: the prospect and the car's price
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/ecuador/viewreport.html?IdCotizacion=" + idCotizacion).body())).getTextFromPage(1);

    // 30,000.00 is PrecioListaD 31500 less DescuentoAgencia 1500, printed with comma grouping and
    // two decimals.
    assertTrue(pdf.contains("Lia Prueba") && pdf.contains("30,000.00"), pdf);
    HttpResponse<String> index = program.get("prospectos/cotizacion/ecuador/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, index.statusCode());
    // The history lists the new key and the product's name taken from the brand table.
    assertTrue(index.body().contains(idCotizacion) && index.body().contains("Sedan GLX"), index.body());
  }

  /** Removing an accessory (precios.html, TipoPrecio 4) redraws the rows left as adding one does: the formatted price and the row's total. */
  @Test
  void removingAnAccessoryRedrawsThePriceAndTotal() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    // TipoPrecio 3 adds an accessory row: T05EX1 at 250 for 2, then T05EX2 at 80 for 1. The rows
    // build up across posts from the same signed-in program.
    program.post("prospectos/cotizacion/ecuador/precios.html", "TipoPrecio", "3", "IdAccesorio", "T05EX1", "PrecioUSD", "250", "Cantidad", "2");
    program.post("prospectos/cotizacion/ecuador/precios.html", "TipoPrecio", "3", "IdAccesorio", "T05EX2", "PrecioUSD", "80", "Cantidad", "1");
    // TipoPrecio 4 with Count 2 drops the second row added and returns the rows that are left.
    String removed = program.post("prospectos/cotizacion/ecuador/precios.html", "TipoPrecio", "4", "Count", "2").body();

    // The remaining T05EX1 row shows its price, 250.00, and its total, 250 × 2 = 500.00, each
    // followed by a quote mark in the markup.
    assertTrue(removed.contains("T05EX1") && !removed.contains("T05EX2") && removed.contains("250.00'") && removed.contains("500.00'"), removed);
  }
}
