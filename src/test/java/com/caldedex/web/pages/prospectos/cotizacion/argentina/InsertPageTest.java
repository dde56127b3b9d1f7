/*
 * Exercises the Argentine quotation pages. Each test seeds a prospect owned by DEM001001, signs
 * in, loads the form and posts the save. The first test posts plain field pairs and checks the
 * quote header, its detail line and one follow-up row. The other two pass the rendered form's body
 * to Program.form together with the fields to set, so the save also receives the controls the page
 * itself produced. Success is judged from the response body and from rows keyed by the seeded
 * prospect.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A quotation for a prospect: the form (index.html) and its save (insert.html) writing the quote, its line and the follow-up. */
class InsertPageTest
{
  @Test
  void quotationIsSavedWithItsLineAndFollowUp() throws Exception
  {
    Program program = new Program();
    // A four-character prefix plus up to six digits of the millisecond clock gives a fresh
    // prospect key on each run.
    String idProspecto = "T05A" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Observaciones)"
        + " Values (?, 'Ana', 'Prueba', 'DEM001001', Now(), 'Interesada')", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/cotizacion/argentina/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    // The page must carry the form's id, spelled as the page spells it, and must post to
    // insert.html.
    assertTrue(form.body().contains("ProspectosContizacionForm") && form.body().contains("insert.html"), form.body());

    // Amounts are posted as plain digits. PrecioEspecial 240000 is ValorAuto 250000 less
    // ValorDescuento 10000. Imprimir 1 asks for the printed copy.
    HttpResponse<String> insert = program.post("prospectos/cotizacion/argentina/insert.html", "IdProspecto", idProspecto, "IdProducto", "P1",
        "Modelo", "2026", "ValorAuto", "250000", "ValorDescuento", "10000", "PrecioEspecial", "240000", "Matricula", "5000", "ValorUsado", "0",
        "Gastos", "1500", "Observaciones", "Entrega en marzo", "Direccion", "Sucursal Centro", "Imprimir", "1");

    assertTrue(insert.body().contains("Se agrego correctamente la cotizacion"), insert.body());
    // Each run seeds a fresh prospect, so looking up by IdProspecto finds just this save's quote.
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    assertNotNull(idCotizacion);
    assertEquals("Entrega en marzo", Program.sql("Select Observaciones From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    assertEquals(250000, Double.parseDouble(Program.sql("Select ValorAuto From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    assertEquals(240000, Double.parseDouble(Program.sql("Select PrecioEspecial From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion)));
    // The follow-up's Contacto is Nombre and Paterno joined by a space, Ana Prueba here, and
    // exactly one row is expected.
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Contacto = 'Ana Prueba'", idProspecto));
  }

  /** The quote line keeps the colour chosen in the form's own select (IdColor). */
  @Test
  void quotationLineKeepsTheColourChosen() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T70A" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Color', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    // The rendered form is kept as text so that Program.form can take its controls.
    String form = program.get("prospectos/cotizacion/argentina/index.html?IdProspecto=" + idProspecto).body();
    String insert = program.post("prospectos/cotizacion/argentina/insert.html", Program.form(form, "IdProducto", "P1", "IdColor", "T70ROJO", "Modelo", "2026",
        "ValorAuto", "250000", "PrecioEspecial", "240000")).body();

    assertTrue(insert.contains("argentina/viewreport.html"), insert);
    // Both the exterior and the interior colour columns take the single IdColor posted, so the
    // joined value reads T70ROJO|T70ROJO.
    assertEquals("T70ROJO|T70ROJO", Program.sql("Select Concat(d.IdColor, '|', d.IdColorInterior) From sicop_distribuidor_demo.CotizacionesDetalle d"
        + " Join sicop_distribuidor_demo.Cotizaciones c On c.IdCotizacion = d.IdCotizacion Where c.IdProspecto = ?", idProspecto));
  }

  /** Forma de Pago offers the seed's purchase type (the brand's TiposDeCompra), so the form's own controls save a quote. */
  @Test
  void paymentFormOffersTheSeedsPurchaseType() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T97A" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Ana', 'Contado', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("prospectos/cotizacion/argentina/index.html?IdProspecto=" + idProspecto).body();
    // The page writes "<" as \x3C inside script text, so the body is turned back before searching.
    // DEMTCO0001 must appear as an option labelled Contado.
    assertTrue(form.replace("\\x3C", "<").contains("<option value=\"DEMTCO0001\">Contado</option>"), form);
    String insert = program.post("prospectos/cotizacion/argentina/insert.html", Program.form(form, "IdTipoDeCompra", "DEMTCO0001", "IdAuto", "T97AU", "Modelo", "2026",
        "IdProducto", "P1", "IdColor", "T97ROJO", "ValorAuto", "250000", "ValorDescuento", "0", "PrecioEspecial", "250000", "Matricula", "0", "ValorUsado", "0", "Gastos", "0")).body();

    // A body pointing to the viewer means the save went through with the form's own purchase type.
    assertTrue(insert.contains("argentina/viewreport.html"), insert);
    assertNotNull(Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto));
  }
}
