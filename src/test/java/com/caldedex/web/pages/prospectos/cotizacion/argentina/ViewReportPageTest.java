/*
 * Saves an Argentine quote, then fetches the printed quote from its viewer as raw bytes. It reads
 * page 1's text with PdfReader and PdfTextExtractor and looks for the prospect's full name and the
 * formatted price. The save and the viewer share one signed-in Program.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;
import java.text.NumberFormat;

import org.junit.jupiter.api.Test;

/** A quote saved and printed (insert.html), then its PDF in the viewer (viewreport.html): the prospect and the car's price. */
class ViewReportPageTest
{
  @Test
  void printedQuoteShowsTheProspectAndThePrice() throws Exception
  {
    Program program = new Program();
    String idProspecto = "H6Q" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto)"
        + " Values (?, 'Rosalba', 'Cotizada', 'DEM001001', Now())", idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> insert = program.post("prospectos/cotizacion/argentina/insert.html", "IdProspecto", idProspecto, "IdProducto", "P1",
        "Modelo", "2026", "ValorAuto", "318400", "ValorDescuento", "0", "PrecioEspecial", "318400", "Matricula", "0", "ValorUsado", "0",
        "Gastos", "0", "Observaciones", "", "Direccion", "Sucursal Norte");

    assertTrue(insert.body().contains("argentina/viewreport.html"), insert.body());
    // getBytes keeps the body binary so that PdfReader can parse it.
    HttpResponse<byte[]> pdf = program.getBytes("prospectos/cotizacion/argentina/viewreport.html?IdProspecto=" + idProspecto);

    // A missing header becomes "", which fails the check rather than throwing.
    assertEquals("application/pdf", pdf.headers().firstValue("Content-Type").orElse(""));
    String text = new PdfTextExtractor(new PdfReader(pdf.body())).getTextFromPage(1);

    assertTrue(text.contains("Rosalba Cotizada"), text);
    // The expected price is the default locale's grouping with commas turned into dots: where
    // 318400 formats as 318,400, the text sought is $318.400.
    assertTrue(text.contains("$" + NumberFormat.getInstance().format(318400).replace(",", ".")), text);
  }
}
