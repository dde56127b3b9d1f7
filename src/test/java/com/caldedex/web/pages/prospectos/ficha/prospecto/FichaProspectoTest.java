/*
 * Seeds a prospect with a street, a quote and a completed follow-up, then signs in. It fetches the
 * record page as raw bytes and extracts page one's text with OpenPDF, where the name, street and
 * follow-up note must appear.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The prospect's record (prospectos/ficha/index.html): its data, quotes and follow-ups fill the PDF (fichaProspecto, its follow-ups in the ListaSeguimientos subreport). */
class FichaProspectoTest
{
  @Test
  void recordHoldsTheProspect() throws Exception
  {
    Program program = new Program();
    String idProspecto = "T05H" + (System.currentTimeMillis() % 1000000);

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Calle) Values (?, 'Hugo', 'Prueba', 'DEM001001', Now(), 'Reforma 1')", idProspecto);
    Program.sql("Insert Into sicop_distribuidor_demo.Cotizaciones (IdCotizacion, IdProspecto, Observaciones) Values (?, ?, 'Ficha')", idProspecto, idProspecto);
    // The follow-up is given no IdProceso, yet its note must still appear in the record.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), Now(), 'Llamar sin proceso')", idProspecto, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);

    // getBytes rather than get, since the answer is a PDF; IdSeguimiento is sent empty.
    HttpResponse<byte[]> ficha = program.getBytes("prospectos/ficha/index.html?IdProspecto=" + idProspecto + "&UrlReturn=D&IdSeguimiento=");

    assertEquals(200, ficha.statusCode());
    // Only page one is read, so all the checked text must land on the first page.
    String pdf = new PdfTextExtractor(new PdfReader(ficha.body())).getTextFromPage(1);

    assertTrue(pdf.contains("Hugo Prueba"), pdf);
    assertTrue(pdf.contains("Reforma 1"), pdf);
    assertTrue(pdf.contains("Llamar sin proceso"), pdf);
  }
}
