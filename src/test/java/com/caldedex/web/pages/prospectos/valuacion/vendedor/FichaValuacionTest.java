/*
 * Checks the valuation sheet. fichavaluacion.html must answer with a link to viewreport.html. The
 * PDF that viewreport.html returns as bytes must hold, on its first page, the prospect's name and
 * the valuation's plates, serial number and mileage. The text is read with OpenPDF's PdfReader and
 * PdfTextExtractor.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.Test;

/** The salesman prints a valuation sheet (fichavaluacion.html): the PDF that the template fills, shown by viewreport.html, holds the valuation's vehicle. */
class FichaValuacionTest
{
  @Test
  void sheetHoldsTheValuatedVehicle() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T07FV" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Vito', 'Valuado', 'DEM001001', Now())", idProspecto);
    // The valuation id is the same as the prospect id.
    Program.sql("Insert Into " + dealer + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, Placas, NoSerie, Kilometraje) Values (?, ?, '2026-11-01 10:00:00', '2', 'T07PLK', 'T07SERIE991', '48200')",
        idProspecto, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // viewreport.html is fetched with no ids, so it runs after fichavaluacion.html in the same
    // signed-in session.
    assertTrue(program.get("prospectos/valuacion/vendedor/fichavaluacion.html?IdProspecto=" + idProspecto + "&IdValuacion=" + idProspecto).body()
        .contains("prospectos/valuacion/vendedor/viewreport.html"));
    // Only page 1 is read, so all four values must be on the first page.
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("prospectos/valuacion/vendedor/viewreport.html").body())).getTextFromPage(1);

    // The sheet shows the name as Nombre and Paterno joined by a space.
    assertTrue(pdf.contains("Vito Valuado"), pdf);
    assertTrue(pdf.contains("T07PLK"), pdf);
    assertTrue(pdf.contains("T07SERIE991"), pdf);
    assertTrue(pdf.contains("48200"), pdf);
  }
}
