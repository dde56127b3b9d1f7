/*
 * Checks the valuer's printable valuation sheet. The test seeds a prospect and a Valuacion row
 * whose id is DEM001 followed by the prospect id, signs in and opens fichavaluacion.html. It then
 * fetches viewreport.html as bytes and extracts the text of page 1 with OpenPDF's PdfReader and
 * PdfTextExtractor. viewreport.html is requested with no parameters, so the sheet request has to
 * come first in the same session.
 */
package com.caldedex.web.pages.dashboard.valuador;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.Test;

/** The valuer prints a valuation sheet (dashboard/valuador/fichavaluacion.html; the valuation's key starts with its dealer's): the new-format PDF, shown by viewreport.html, holds the valuation's vehicle. */
class FichaValuacionValuadorTest
{
  @Test
  void sheetHoldsTheValuatedVehicle() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix makes each run's ids new, so nothing is deleted beforehand.
    String idProspecto = "T07FW" + System.currentTimeMillis() % 1000000;
    String idValuacion = "DEM001" + idProspecto;
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Vera', 'Tasada', 'DEM001001', Now())", idProspecto);
    Program.sql("Insert Into " + dealer + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, IdAutoActual, Placas, NoSerie, Kilometraje, IdDistribuidorValuacion) Values (?, ?, '2026-11-02 10:00:00', '2', 'T07AUTO', 'T07PLW', 'T07SERIE992', '51300', 'DEM001')",
        idValuacion, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(program.get("dashboard/valuador/fichavaluacion.html?IdProspecto=" + idProspecto + "&IdValuacion=" + idValuacion).body()
        .contains("dashboard/valuador/viewreport.html"));
    String pdf = new PdfTextExtractor(new PdfReader(program.getBytes("dashboard/valuador/viewreport.html").body())).getTextFromPage(1);

    // The name and surname appear joined by a space, while the plates, serial and mileage come
    // straight from the seeded Valuacion row.
    assertTrue(pdf.contains("Vera Tasada"), pdf);
    assertTrue(pdf.contains("T07PLW"), pdf);
    assertTrue(pdf.contains("T07SERIE992"), pdf);
    assertTrue(pdf.contains("51300"), pdf);
  }
}
