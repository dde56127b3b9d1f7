/*
 * Drives the Peruvian proforma pages over HTTP against seeded prospects, then checks the database
 * rows and the generated PDFs. Each test inserts a prospect with a clock-based key and signs in.
 * Most tests save a proforma through insert.html and read its IdCotizacion back by prospect, so
 * that later requests (enviodms.html, add.html, update.html, the viewreport pages) can address it.
 * The freight test instead works from the blank add.html form. Stored amounts are read back as
 * strings and parsed to double, so a decimal column value compares equal to a whole number.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A Peruvian proforma: its save (insert.html, posted by add.html) writing the quote, its line with the checked freight and extras, the quote's price totals and the follow-up. */
class PeruCotizacionTest
{
  @Test
  void proformaIsSavedWithItsTotals() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05U" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdTipoPersona) Values (?, 'Eli', 'Prueba', 'DEM001001', Now(), 'F')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // FleteCheck 1 with PrecioFleteD 300 turns the freight price on. DatosAdicionalesCheck 1 is
    // posted with both an equipment price (450) and a service price (99), so the assertions below
    // show which of the two is kept.
    HttpResponse<String> insert = program.post("prospectos/cotizacion/peru/insert.html", "IdProspecto", idProspecto, "IdAuto", "T05UA", "IdProducto", "T05UP",
        "IdColor", "T05UC", "Modelo", "2026", "PrecioListaD", "25000", "PrecioEspecialD", "24000", "DescuentoAgencia", "1200", "FleteCheck", "1", "PrecioFleteD", "300",
        "DatosAdicionalesCheck", "1", "PrecioEquipamiento", "450", "PrecioServicio", "99", "Observaciones", "Proforma Peru", "TipoExtencion", "PDF");

    // The reply must link both back to the index and on to the report viewer.
    assertTrue(insert.body().contains("peru/index.html") && insert.body().contains("peru/viewreport.html"), insert.body());
    // Each prospect here is new, so this lookup by IdProspecto finds the one quote just written.
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    assertNotNull(idCotizacion);
    assertEquals("Proforma Peru", Program.sql("Select Observaciones From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    assertEquals(300, Double.parseDouble(Program.sql("Select PrecioFleteUS From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    // No plate-tax field is posted, and the stored value must be 0.
    assertEquals(0, Double.parseDouble(Program.sql("Select ImpuestoPlacas From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals(450, Double.parseDouble(Program.sql("Select PrecioEquipamiento From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    // With DatosAdicionalesCheck 1, the service price is stored as 0 although 99 was posted, while
    // the equipment price 450 is kept. savedProformaReopensWithItsServicePrice covers check 2,
    // which keeps 99.
    assertEquals(0, Double.parseDouble(Program.sql("Select PrecioServicio From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    // Both totals subtract the agency discount: list 25000 - 1200 = 23800 and special 24000 - 1200
    // = 22800. The expected figures leave out the 300 freight and the 450 equipment.
    assertEquals(23800, Double.parseDouble(Program.sql("Select PrecioListaTotalD From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
    assertEquals(22800, Double.parseDouble(Program.sql("Select PrecioEspecialTotalD From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
    // Exactly one follow-up row must be written, with the contact built from Nombre and Paterno as
    // 'Eli Prueba'.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Contacto = 'Eli Prueba'", idProspecto));
    // Saving also writes the quoted product onto the prospect.
    assertEquals("T05UP", Program.sql("Select IdProducto From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    // the proforma's PDF in its viewer: the prospect (a natural person) and the list price
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/peru/viewreport.html?IdCotizacion=" + idCotizacion).body())).getTextFromPage(1);

    // The PDF shows the list price as posted, 25,000.00 with grouping and two decimals, not the
    // discounted total.
    assertTrue(pdf.contains("Eli Prueba") && pdf.contains("25,000.00"), pdf);
  }

  /** The sales proposal (enviodms.html, posted by datosenviodms.html): the quote is marked as sent to the DMS and viewreportdms.html gives its PDF. */
  @Test
  void proposalIsSentToTheDMSAndShown() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05V" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdTipoPersona) Values (?, 'Noa', 'Envio', 'DEM001001', Now(), 'F')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // Only the minimum fields are posted: no freight, extras or discount.
    program.post("prospectos/cotizacion/peru/insert.html", "IdProspecto", idProspecto, "IdAuto", "T05VA", "IdProducto", "T05VP", "IdColor", "T05VC", "Modelo", "2026",
        "PrecioListaD", "18000", "PrecioEspecialD", "17500", "TipoExtencion", "PDF");
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    // NumeroDocumento ends up on the prospect, in the RFC column checked below.
    HttpResponse<String> envio = program.post("prospectos/cotizacion/peru/enviodms.html", "IdProspecto", idProspecto, "IdCotizacion", idCotizacion, "IdColor", "T05VC",
        "Observaciones", "Propuesta DMS", "NumeroDocumento", "45871236");

    assertTrue(envio.body().contains("peru/viewreportdms.html"), envio.body());
    // Sincronizado must be 1 once the proposal is sent.
    assertEquals("1", Program.sql("Select Sincronizado From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    assertEquals("45871236", Program.sql("Select RFC From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/peru/viewreportdms.html?IdCotizacion=" + idCotizacion).body())).getTextFromPage(1);

    assertTrue(pdf.contains("Noa Envio"), pdf);
  }

  /** A saved proforma with a service price and no freight reopens (add.html with its IdCotizacion) with its service price to edit. */
  @Test
  void savedProformaReopensWithItsServicePrice() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07S" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdTipoPersona) Values (?, 'Ada', 'Servicio', 'DEM001001', Now(), 'F')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // DatosAdicionalesCheck 2 is posted with only a service price, and no FleteCheck.
    program.post("prospectos/cotizacion/peru/insert.html", "IdProspecto", idProspecto, "IdAuto", "T07SA", "IdProducto", "T07SP", "IdColor", "T07SC", "Modelo", "2026",
        "PrecioListaD", "25000", "PrecioEspecialD", "24000", "DatosAdicionalesCheck", "2", "PrecioServicio", "99", "TipoExtencion", "PDF");
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);
    String form = program.get("prospectos/cotizacion/peru/add.html?IdProspecto=" + idProspecto + "&IdCotizacion=" + idCotizacion).body();

    // The regex uses (?s) so that . crosses newlines, and it needs the value attribute inside the
    // PrecioServicio input's own tag. The value is expected in double form, 99.0, not 99.
    assertTrue(form.matches("(?s).*name=\"PrecioServicio\"[^>]*value=\"99.0\".*"), form);
  }

  /** A saved proforma's Guardar (update.html, posted by add.html with its IdCotizacion) adds every one of its thirteen accessories to the list total. */
  @Test
  void updatedProformaTotalsAllItsAccessories() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T97U" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, IdTipoPersona) Values (?, 'Teo', 'Accesorios', 'DEM001001', Now(), 'F')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("prospectos/cotizacion/peru/insert.html", "IdProspecto", idProspecto, "IdAuto", "T97UA", "IdProducto", "T97UP", "IdColor", "T97UC", "Modelo", "2026",
        "PrecioListaD", "20000", "PrecioEspecialD", "19000", "TipoExtencion", "PDF");
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);
    // Thirteen accessories of 100 each are seeded straight into the tables and linked to the quote
    // with quantity 1. Each gets its own IdAccesorio, made from the prospect key plus the counter.
    for (int i = 1; i <= 13; i++)
    {
      Program.sql("Insert Into sicop_marca_demo.productosaccesorios (IdAccesorio, IdProducto, Nombre, Precio, Activo) Values (?, 'T97UP', 'Accesorio', '100', 1)", idProspecto + i);
      Program.sql("Insert Into sicop_distribuidor_demo.cotizacionaccesorios (IdCotizacion, IdAccesorio, Precio, Cantidad) Values (?, ?, '100', '1')", idCotizacion, idProspecto + i);
    }
    // The edit form is fetched only after the accessories are seeded, and it is the base of the
    // update post.
    String form = program.get("prospectos/cotizacion/peru/add.html?IdProspecto=" + idProspecto + "&IdCotizacion=" + idCotizacion).body();

    program.post("prospectos/cotizacion/peru/update.html?IdCotizacion=" + idCotizacion, Program.form(form, "PrecioListaD", "20000", "PrecioEspecialD", "19000", "PrecioFinal", "19000"));

    // 20000 list + 13 x 100 accessories = 21300. A total that dropped any accessory would come out
    // lower, e.g. 21200 with twelve.
    assertEquals(21300, Double.parseDouble(Program.sql("Select PrecioListaTotalD From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
  }

  /** A freight row's price (fletedestino.html) makes its destination required, flagged red; without a price the destination is not required. */
  @Test
  void freightPriceMakesItsDestinationRequired() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T68U" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Fidel', 'Flete', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // AddButton=1 opens a blank proforma form for the prospect, and that form is the base of both
    // freight posts.
    String form = program.get("prospectos/cotizacion/peru/add.html?AddButton=1&IdProspecto=" + idProspecto).body();

    // count 2 with PrecioFlete2D 1500 addresses the second freight row. The reply is script that
    // sets attributes on DestinoFlete2 and its label.
    String priced = program.post("prospectos/cotizacion/peru/fletedestino.html", Program.form(form, "count", "2", "PrecioFlete2D", "1500")).body();
    assertTrue(priced.contains("'DestinoFlete2', 'required', 'true'") && priced.contains("'DestinoFlete2Label', 'color', 'red'"), priced);
    // A zero price is treated as no price: the destination is not required and the label is green.
    String unpriced = program.post("prospectos/cotizacion/peru/fletedestino.html", Program.form(form, "count", "2", "PrecioFlete2D", "0")).body();
    assertTrue(unpriced.contains("'DestinoFlete2', 'required', 'false'") && unpriced.contains("'DestinoFlete2Label', 'color', 'green'"), unpriced);
  }
}
