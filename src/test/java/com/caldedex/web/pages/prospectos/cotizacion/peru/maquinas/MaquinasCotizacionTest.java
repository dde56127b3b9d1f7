/*
 * Exercises the machinery proforma pages for Peru with one pattern. Each test seeds a prospect
 * plus whatever the case needs (contacts, proforma parameters, an IGV factor, a price row), signs
 * in and posts to the page under test. It then checks the reply, the stored rows or the text on
 * the first page of a generated PDF. Insert.html's outcome depends on the product. A product
 * without DocumentacionCaseParametros rows gets a reply saying there is no proforma and a return
 * to the index. A product with them gets a link to viewreport.html.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A machinery proforma (Peru): its save (insert.html, posted by add.html) writing the quote, its line, its rounded list prices and the follow-up; a model without proforma parameters is saved without a proforma, one with them gets its proforma's PDF. */
class MaquinasCotizacionTest
{
  @Test
  void quotationIsSavedWithRoundedListPrices() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05Q" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Leo', 'Prueba', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // The prices carry three and four decimals so that the rounding of the stored prices can be
    // checked.
    HttpResponse<String> insert = program.post("prospectos/cotizacion/peru/maquinas/insert.html", "IdProspecto", idProspecto, "IdAuto", "T05QA", "IdProducto", "T05QP",
        "IdColor", "T05QC", "Modelo", "2026", "Horas", "1200", "PrecioListaD", "145210.456", "PrecioListaS", "537278.6872", "DescuentoAgencia", "5000",
        "Observaciones", "Excavadora", "TipoExtencion", "PDF");

    assertTrue(insert.body().contains("no cuenta con Proforma") && insert.body().contains("maquinas/index.html"), insert.body());
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    assertNotNull(idCotizacion);
    assertEquals("Excavadora", Program.sql("Select Observaciones From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    // The detail row keeps the list price exactly as posted, 145210.456, unrounded.
    assertEquals(145210.456, Double.parseDouble(Program.sql("Select ValorAuto From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals(5000, Double.parseDouble(Program.sql("Select DescuentoAgencia From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals("1200", Program.sql("Select Horas From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion));
    // CotizacionesPrecios holds values rounded to two places: 145210.456 becomes 145210.46 and
    // 537278.6872 becomes 537278.69.
    assertEquals(145210.46, Double.parseDouble(Program.sql("Select PrecioListaD From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
    assertEquals(537278.69, Double.parseDouble(Program.sql("Select PrecioListaS From sicop_distribuidor_demo.CotizacionesPrecios Where IdCotizacion = ?", idCotizacion)));
    // Exactly one follow-up must be written, with the contact 'Leo Prueba'.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Contacto = 'Leo Prueba'", idProspecto));
  }

  @Test
  void modelWithProformaParametersGetsItsProforma() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "H6M" + suffix;
    String idProducto = "H6MP" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Teodoro', 'Maquinista', 'DEM001001', Now())", idProspecto);
    // This principal contact has a second surname, and the PDF must print the contact's full
    // three-part name.
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosContactos (IdProspecto, IdContacto, ContactoPrincipal, Nombre, Paterno, Materno, Puesto) Values (?, ?, 1, 'Teodoro', 'Maquinista', 'Ruiz', 'Jefe de obra')", idProspecto, idProspecto + "C");
    // A parameter row for this product is what sends insert.html to the proforma viewer. The first
    // test's product T05QP has none.
    Program.sql("Insert Into sicop_marca_demo.DocumentacionCaseParametros (IdProducto, Parametro, Valor, Tipo) Values (?, 'Garantia', '2 anos', 'Texto')", idProducto);
    // Insert Ignore leaves any existing ValorIGV row untouched, so an already configured value
    // wins over 1.18.
    Program.sql("Insert Ignore Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('CotizacionPeru', 'ValorIGV', '1.18')");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> insert = program.post("prospectos/cotizacion/peru/maquinas/insert.html", "IdProspecto", idProspecto, "IdAuto", "H6MA", "IdProducto", idProducto,
        "IdColor", "H6MC", "Modelo", "2026", "Horas", "10", "PrecioListaD", "98000", "PrecioListaS", "362600", "DescuentoAgencia", "3000", "TipoExtencion", "PDF");

    assertTrue(insert.body().contains("maquinas/viewreport.html"), insert.body());
    // the proforma's PDF in its viewer: the prospect's contact and the sale price (list price less the agency's discount)
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/peru/maquinas/viewreport.html").body())).getTextFromPage(1);

    // The sale price is 98000 - 3000 = 95000, printed with grouping and two decimals.
    assertTrue(pdf.contains("Teodoro Maquinista Ruiz") && pdf.contains("95,000.00"), pdf);
  }

  /** With the seed's IGV factor, the proforma of a prospect without contacts is saved and prints the prospect's own name. */
  @Test
  void proformaOfAProspectWithoutContactsPrintsItsName() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "T71M" + suffix, idProducto = "T71MP" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Rosendo', 'Sincontacto', 'DEM001001', Now())", idProspecto);
    // A parameter row again enables the proforma. No ProspectosContactos row is added, so the PDF
    // has no contact to print.
    Program.sql("Insert Into sicop_marca_demo.DocumentacionCaseParametros (IdProducto, Parametro, Valor, Tipo) Values (?, 'Garantia', '1 ano', 'Texto')", idProducto);
    program.signIn(Program.USER, Program.PASSWORD);

    // This test inserts no Configuracion row, so the IGV factor is whatever is already configured.
    HttpResponse<String> insert = program.post("prospectos/cotizacion/peru/maquinas/insert.html", "IdProspecto", idProspecto, "IdAuto", "T71MA", "IdProducto", idProducto,
        "IdColor", "T71MC", "Modelo", "2026", "Horas", "5", "PrecioListaD", "59000", "PrecioListaS", "218300", "DescuentoAgencia", "0", "TipoExtencion", "PDF");

    assertTrue(insert.body().contains("maquinas/viewreport.html"), insert.body());
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/peru/maquinas/viewreport.html").body())).getTextFromPage(1);
    // With no contact rows, the name on the PDF must be the prospect's own Nombre and Paterno.
    assertTrue(pdf.contains("Rosendo Sincontacto") && pdf.contains("50,000.00"), pdf);
  }

  /** The price search (precios.html, posted by the form's No. de lote) finds the list price of a product whose key holds a backslash. */
  @Test
  void priceSearchFindsTheListPriceOfAProductKeyWithABackslash() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    // The Java literal "T51\\P" is the key T51\P, with one backslash that the search must carry
    // through to the price lookup.
    String idProspecto = "T51P" + suffix, idProducto = "T51\\P" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Lidia', 'Lista', 'DEM001001', Now())", idProspecto);
    // A price row for model 2026 with TipoPrecio '1', matching the TipoPrecio=1 query parameter,
    // whose validity window spans the current date.
    Program.sql("Insert Into sicop_marca_demo.Productosprecios (IdProducto, Modelo, Condicion, Precio, TipoPrecio, InicioVigencia, FinVigencia) Values (?, '2026', 'ZP01', '50000', '1', '2020-01-01', '2099-12-31')", idProducto);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("prospectos/cotizacion/peru/maquinas/add.html?AddButton=1&IdProspecto=" + idProspecto).body();
    // The blank form's fields are overridden with the product, the model and a lot number, as
    // posting the No. de lote field would send them.
    HttpResponse<String> precios = program.post("prospectos/cotizacion/peru/maquinas/precios.html?TipoPrecio=1", Program.form(form, "IdProducto", idProducto, "Modelo", "2026", "Lote", "L51"));

    // The reply sets PrecioListaD by script, and the stored '50000' comes back in double form,
    // 50000.0.
    assertTrue(precios.body().contains("'PrecioListaD', '50000.0'"), precios.body());
  }

  /** A freight row's price (fletedestino.html) makes its destination required, flagged red; without a price the destination is not required. */
  @Test
  void freightPriceMakesItsDestinationRequired() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T68M" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Fidel', 'Flete', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // Same check as the car proforma's, against the machinery copy of fletedestino.html.
    String form = program.get("prospectos/cotizacion/peru/maquinas/add.html?AddButton=1&IdProspecto=" + idProspecto).body();

    // count 2 picks the second freight row. Price 1500 must make its destination required and its
    // label red.
    String priced = program.post("prospectos/cotizacion/peru/maquinas/fletedestino.html", Program.form(form, "count", "2", "PrecioFlete2D", "1500")).body();
    assertTrue(priced.contains("'DestinoFlete2', 'required', 'true'") && priced.contains("'DestinoFlete2Label', 'color', 'red'"), priced);
    // A zero price counts as no price: required is false and the label is green.
    String unpriced = program.post("prospectos/cotizacion/peru/maquinas/fletedestino.html", Program.form(form, "count", "2", "PrecioFlete2D", "0")).body();
    assertTrue(unpriced.contains("'DestinoFlete2', 'required', 'false'") && unpriced.contains("'DestinoFlete2Label', 'color', 'green'"), unpriced);
  }

  /** The sales proposal (enviodms.html, posted by datosenviodms.html): the balance owed, in words, is the list price less the agency's discount. */
  @Test
  void proposalOwesThePriceLessTheDiscount() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07D" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Dora', 'Saldo', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("prospectos/cotizacion/peru/maquinas/insert.html", "IdProspecto", idProspecto, "IdAuto", "T07DA", "IdProducto", "T07DP", "IdColor", "T07DC", "Modelo", "2026",
        "Horas", "5", "PrecioListaD", "98000", "PrecioListaS", "362600", "DescuentoAgencia", "3000", "TipoExtencion", "PDF");
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);
    // Only the prospect, the quote and NumeroDocumento are posted; the amounts are not sent again.
    HttpResponse<String> envio = program.post("prospectos/cotizacion/peru/maquinas/enviodms.html", "IdProspecto", idProspecto, "IdCotizacion", idCotizacion, "NumeroDocumento", "45871236");

    assertTrue(envio.body().contains("maquinas/viewreportdms.html"), envio.body());
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/peru/maquinas/viewreportdms.html?IdCotizacion=" + idCotizacion).body())).getTextFromPage(1);
    // 98000 - 3000 = 95000, which the PDF must write out in upper-case Spanish words.
    assertTrue(pdf.contains("NOVENTA Y CINCO MIL"), pdf);
  }
}
