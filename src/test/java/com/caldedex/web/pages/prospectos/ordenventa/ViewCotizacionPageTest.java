/*
 * The test seeds a prospect and an order with a customer name of its own, and turns on the
 * CotizacionZapata setting. As a signed-in user it then fetches the printed order and the PDF that
 * page links to. The PDF's first page is extracted as text to look for the order's customer, and
 * the setting is deleted in finally.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A sales order printed in the dealer's layout (mostrarcotizacion.html), then its PDF in the viewer (viewcotizacion.html): the customer. */
class ViewCotizacionPageTest
{
  @Test
  void printedOrderShowsItsCustomer() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = "H6P" + suffix;
    String idPedido = "H6PP" + suffix;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Leonel', 'Ordenes', 'DEM001001', Now())", idProspecto);
    // The order's customer, Griselda Compradora, differs from the prospect Leonel Ordenes, so
    // finding it shows the PDF prints the order's own names.
    Program.sql("Insert Into sicop_distribuidor_demo.Pedidos (IdPedido, IdProspecto, Status, FechaBoleto, Nombre, Paterno) Values (?, ?, 0, Now(), 'Griselda', 'Compradora')", idPedido, idProspecto);
    // Replace Into also succeeds when the setting row already exists.
    Program.sql("Replace Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('Habilitar', 'CotizacionZapata', '1')");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      HttpResponse<String> shown = program.get("prospectos/ordenventa/mostrarcotizacion.html?IdPedido=" + idPedido + "&IdProspecto=" + idProspecto);

      // The printed page must link to the viewer before the PDF is fetched.
      assertTrue(shown.body().contains("ordenventa/viewcotizacion.html"), shown.body());
      HttpResponse<byte[]> pdf = program.getBytes("prospectos/ordenventa/viewcotizacion.html?IdPedido=" + idPedido);
      // Only the first page's text is extracted and searched.
      String text = new PdfTextExtractor(new PdfReader(pdf.body())).getTextFromPage(1);

      assertTrue(text.contains("Griselda") && text.contains("Compradora"), text);
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'Habilitar' And Variable = 'CotizacionZapata'");
    }
  }
}
