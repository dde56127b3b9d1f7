/*
 * Checks the Colombian quotation flow end to end. The first test seeds a prospect, a car and a
 * product, posts the save with two financing options, and then checks the header, one detail line
 * per option, the follow-up, the PDF, the prospect's product and the quotes list. It removes the
 * seeded car and product before its final check. The second test seeds a trade-in car and a
 * colour, posts through Program.form from the rendered page, and inspects the PDF text. The form,
 * the save and the viewer share one signed-in Program, and the viewer is fetched with no key.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A Colombian quotation: the form (index.html) and its save (insert.html) writing the quote on the form's prospect, one line per financing, the follow-up and the prospect's product; the prospect's quotes list it with its car. */
class ColombiaCotizacionTest
{
  @Test
  void quotationIsSavedWithOneLinePerFinancing() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05C" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Observaciones)"
        + " Values (?, 'Juan', 'Prueba', 'DEM001001', Now(), 'Quiere credito')", idProspecto);
    // Replace Into lets reruns reuse the same car and product keys without failing on duplicates.
    Program.sql("Replace Into sicop_marca_demo.Autos (IdAuto, Nombre, Activo) Values ('T05AUTO', 'Sandero T05', 1)");
    Program.sql("Replace Into sicop_marca_demo.Productos (IdProducto, Nombre, IdAuto, Activo) Values ('T05PROD', 'Zen T05', 'T05AUTO', '1')");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("prospectos/cotizacion/colombia/index.html?IdProspecto=" + idProspecto);

    assertEquals(200, form.statusCode());
    // The form must show the vehicle and payment sections and must post to colombia/insert.html.
    assertTrue(form.body().contains("Datos Del Vehiculo") && form.body().contains("Opciones de pago") && form.body().contains("colombia/insert.html"), form.body());

    // the prospect's key is the one that the form holds
    HttpResponse<String> insert = program.post("prospectos/cotizacion/colombia/insert.html", "IdProspecto", Program.control(form.body(), "IdProspecto"), "IdAuto1", "T05AUTO",
        "IdProducto1", "T05PROD", "Modelo1", "2026", "PrecioLista1", "80000000", "Bonificacion1", "2000000", "PrecioFinal1", "78000000",
        "FIN1", "Banco Uno", "CUOTA1", "20000000", "SALDOFIN1", "58000000", "PLAZO1", "48", "TASA1", "1.2",
        "FIN2", "Banco Dos", "CUOTA2", "30000000", "SALDOFIN2", "48000000", "PLAZO2", "36", "TASA2", "1.1",
        "MATRICULA", "1500000", "SOAT", "900000", "TOTAL", "80400000", "VencimientoYear", "2026", "VencimientoMonth", "12", "VencimientoDay", "31",
        "Observaciones", "Entrega inmediata");

    // The body must open the viewer titled "Cotizacion a: " plus the prospect's name. The two
    // arguments are matched exactly as quoted in the page.
    assertTrue(insert.body().contains("'Cotizacion a: Juan Prueba', '/prospectos/cotizacion/colombia/viewreport.html'"), insert.body());
    String idCotizacion = Program.sql("Select IdCotizacion From sicop_distribuidor_demo.Cotizaciones Where IdProspecto = ?", idProspecto);

    assertNotNull(idCotizacion);
    assertEquals("Entrega inmediata", Program.sql("Select Observaciones From sicop_distribuidor_demo.Cotizaciones Where IdCotizacion = ?", idCotizacion));
    // Each FINn group becomes one detail line numbered by IdPartida, so FIN1 and FIN2 give 2.
    assertEquals("2", Program.sql("Select Count(*) From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ?", idCotizacion));
    assertEquals("Banco Dos", Program.sql("Select Financiera From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ? And IdPartida = 2", idCotizacion));
    // SALDOFIN1 58000000 is PrecioFinal1 78000000 less CUOTA1 20000000. PrecioFinal1 is
    // PrecioLista1 80000000 less Bonificacion1 2000000. TOTAL 80400000 adds MATRICULA 1500000 and
    // SOAT 900000.
    assertEquals(58000000, Double.parseDouble(Program.sql("Select ValorFinanciar From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ? And IdPartida = 1", idCotizacion)));
    assertEquals(78000000, Double.parseDouble(Program.sql("Select PrecioFinal From sicop_distribuidor_demo.CotizacionesDetalle Where IdCotizacion = ? And IdPartida = 1", idCotizacion)));
    assertEquals("1", Program.sql("Select Count(*) From sicop_distribuidor_demo.Seguimientos Where IdProspecto = ? And Contacto = 'Juan Prueba'", idProspecto));
    // the PDF in its viewer: the prospect and the car's price
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/colombia/viewreport.html").body())).getTextFromPage(1);

    // The viewer is fetched right after the save with no key. The list price shows unformatted as
    // 80000000.
    assertTrue(pdf.contains("Juan Prueba") && pdf.contains("80000000"), pdf);
    // Saving sets the prospect's own product to the first line's product.
    assertEquals("T05PROD", Program.sql("Select IdProducto From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", idProspecto));
    // the prospect's quotes: the car and model of its first line
    String list = program.get("prospectos/manager/cotizaciones.html?ResponseContainerId=C&IdProspecto=" + idProspecto).body();

    // The seeded rows are deleted before the list check, so a failed match there still cleans up.
    // A failure earlier in the test skips this cleanup.
    Program.sql("Delete From sicop_marca_demo.Autos Where IdAuto = 'T05AUTO'");
    Program.sql("Delete From sicop_marca_demo.Productos Where IdProducto = 'T05PROD'");
    // The list comes back as script text with "<" written as \x3C, so the expected Auto and Modelo
    // cells are matched in that escaped form.
    assertTrue(list.contains("data-name=\"Auto\">Sandero T05\\x3C/td>\\x3Ctd class=\"cell\" data-name=\"Modelo\">2026\\x3C"), list);
  }

  /** A quotation with a trade-in car: the PDF shows the car, and not the second car's colour as the trade-in's colour. */
  @Test
  void tradeInDoesNotTakeTheSecondCarsColour() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T67C" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Tomas', 'Toma', 'DEM001001', Now())", idProspecto);
    // The trade-in car goes into sicopdb.Autos. The colour goes into both sicopdb and the brand
    // schema's Colores.
    Program.sql("Replace Into sicopdb.Autos (IdAuto, Nombre) Values ('T67USADO', 'Sentra T67')");
    Program.sql("Replace Into sicopdb.Colores (IdColor, Nombre, Activo) Values ('T67ROJO', 'Rojo T67', '1')");
    Program.sql("Replace Into sicop_marca_demo.Colores (IdColor, Nombre, Activo) Values ('T67ROJO', 'Rojo T67', '1')");
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("prospectos/cotizacion/colombia/index.html?IdProspecto=" + idProspecto).body();

    // Only the second car gets a colour. The trade-in fields carry a car and a year but no colour.
    program.post("prospectos/cotizacion/colombia/insert.html", Program.form(form, "IdAuto1", "T67A1", "IdProducto1", "T67P1", "Modelo1", "2026", "PrecioLista1", "50000000",
        "IdAuto2", "T67A2", "IdProducto2", "T67P2", "Modelo2", "2026", "IdProductoColor2", "T67ROJO", "FIN1", "Banco Uno", "CUOTA1", "10000000",
        "IdAutoActual", "T67USADO", "ModeloActual", "2019"));
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/cotizacion/colombia/viewreport.html").body())).getTextFromPage(1);

    // The page must name the trade-in car and the colour, yet must lack the exact combined string
    // given.
    assertTrue(pdf.contains("Sentra T67") && pdf.contains("Rojo T67") && !pdf.contains("parameter66 Rojo T67"), pdf);
  }
}
