/*
 * Creates a prospect, records a test drive for it by posting to the insert page, then fetches the
 * drive's sheet as PDF bytes and checks the text of its first page. The sheet is requested with
 * the same VIN, date and prospect that the insert was posted with, so those three values must stay
 * in step between the post and the request.
 */
package com.caldedex.web.pages.demostraciones.ficha;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.Test;

/** A test drive's sheet (demostraciones/ficha/demostracion.html, as the demo's save opens it): the PDF holds the demo's date, car and licence. */
class DemostracionPageTest
{
  @Test
  void sheetHoldsTheDemoDate() throws Exception
  {
    Program program = new Program();
    // The id changes with each run: a clock ending in 123456 gives T07D123456. The VIN and licence
    // below are built from it too.
    String id = "T07D" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Dora', 'Manejo', 'DEM001001', Now())", id);
    program.signIn(Program.USER, Program.PASSWORD);
    program.post("demostraciones/insert.html", "IdProspecto", id, "dateSearch", "2027-06-04 11:30", "VIN", id + "VIN", "CumplirObjetivo", "0",
        "Licencia", "LIC-" + id, "Placas", "T07-DEM", "KmInicio", "100", "KmFin", "120",
        "Observaciones", "Prueba de manejo", "IdTipoActividadDetalle", "T07TAD", "IdTipoActividad", "T07TA");

    byte[] ficha = program.getBytes("demostraciones/ficha/demostracion.html?VIN=" + id + "VIN&dateSearch=2027-06-04%2011:30&IdProspecto=" + id).body();
    String pdf = new PdfTextExtractor(new PdfReader(ficha)).getTextFromPage(1);

    assertTrue(pdf.contains("2027-06-04 11:30"), pdf);
    assertTrue(pdf.contains("Dora Manejo"), pdf);
    assertTrue(pdf.contains(id + "VIN"), pdf);
    assertTrue(pdf.contains("LIC-" + id), pdf);
  }
}
