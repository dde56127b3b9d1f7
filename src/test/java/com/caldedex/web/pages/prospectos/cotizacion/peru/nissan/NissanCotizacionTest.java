/*
 * Saves a Nissan Peru quotation through insert.html for a product with two equipment rows and one
 * specification row. It checks the stored price and the text fields built from those rows, and the
 * generated PDF. It then checks that a second post with a zero list price is refused and adds no
 * row.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A Nissan Peru quotation: its save (insert.html, posted by add.html) writing the quote with the version's equipment and specifications. */
class NissanCotizacionTest
{
  @Test
  void quotationIsSavedWithTheVersionsEquipment() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T05N" + suffix;
    String idProducto = "T05NP" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ivo', 'Prueba', 'DEM001001', Now())", idProspecto);
    // The message row with idMensajes '1' is inserted only when absent, so repeated runs leave a
    // single row. The Select ... From Dual Where Not Exists form does this in one statement.
    Program.sql("Insert Into sicop_distribuidor_demo.CotizacionesDescripcionNissanPeru (idMensajes, TipoCambio, Nota)"
        + " Select '1', '3.70', 'Precios en dolares' From Dual Where Not Exists (Select 1 From sicop_distribuidor_demo.CotizacionesDescripcionNissanPeru Where idMensajes = '1')");
    // The TipoEsp 'EQ' rows feed the equipment text, and the 'ES' row feeds the technical
    // specifications.
    Program.sql("Insert Into sicop_marca_demo.productosespecificaciones (IdProducto, TipoEsp, Tipo, Descripcion) Values (?, 'EQ', '', 'Aire acondicionado'),"
        + " (?, 'EQ', '', 'Radio'), (?, 'ES', 'Motor', '1.6 L')", idProducto, idProducto, idProducto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> insert = program.post("prospectos/cotizacion/peru/nissan/insert.html", "IdProspecto", idProspecto, "IdAuto", "T05NA", "Modelo", "2026",
        "IdProducto", idProducto, "IdColor", "T05NC", "PrecioLista", "21990", "Precio", "20990", "Observaciones", "Sentra de prueba");

    assertTrue(insert.body().contains("Se ha insertado la cotizaci") && insert.body().contains("nissan/index.html"), insert.body());
    assertEquals("20990", Program.sql("Select Precio From sicop_distribuidor_demo.CotizacionesPeruNissan Where IdProspecto = ?", idProspecto));
    // Each EQ description ends with a newline, in insertion order.
    assertEquals("Aire acondicionado\nRadio\n", Program.sql("Select Equipamiento From sicop_distribuidor_demo.CotizacionesPeruNissan Where IdProspecto = ?", idProspecto));
    // The specifications text carries the ES row's Tipo, 'Motor', not its Descripcion '1.6 L'.
    assertEquals("Motor\n", Program.sql("Select EspecificacionesTecnicas From sicop_distribuidor_demo.CotizacionesPeruNissan Where IdProspecto = ?", idProspecto));

    // the PDF in its viewer: the prospect and the car's list and special prices
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/peru/nissan/viewreport.html").body())).getTextFromPage(1);

    // Nombre and Paterno are checked on their own, not as one string. The prices print with a
    // dollar sign, grouping and two decimals.
    assertTrue(pdf.contains("Ivo") && pdf.contains("Prueba") && pdf.contains("$21,990.00") && pdf.contains("$20,990.00"), pdf);
    // A second post for the same prospect with PrecioLista 0 must be rejected.
    HttpResponse<String> zero = program.post("prospectos/cotizacion/peru/nissan/insert.html", "IdProspecto", idProspecto, "IdProducto", idProducto, "PrecioLista", "0", "Precio", "1");

    assertTrue(zero.body().contains("el precio de lista es igual a cero"), zero.body());
    // The count stays at 1, so the rejected post wrote nothing.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.CotizacionesPeruNissan Where IdProspecto = ?", idProspecto));
  }
}
