/*
 * Seeds a prospect, a one-question survey with one answer, and the prospect's answered survey
 * across the dealer and brand schemas. It then downloads the BDC guide as bytes and reads the text
 * of the PDF's first page with PdfTextExtractor.
 */
package com.caldedex.web.pages.dashboard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.Test;

/** The BDC guide of a prospect's survey (dashboard/sesiones/guias/bdc.html): the PDF holds the survey's questions and the prospect's answers. */
class GuiasBDCPageTest
{
  @Test
  void guideHoldsTheSurveyAnswers() throws Exception
  {
    Program program = new Program();
    String id = "T07G" + System.currentTimeMillis() % 1000000;
    String dealer = "sicop_distribuidor_demo.", brand = "sicop_marca_demo.";

    // One id serves as the prospect, the survey and the survey detail, with P and R suffixes for
    // the question and the answer, which links all the rows without lookups.
    Program.sql("Insert Into " + dealer + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto) Values (?, 'Gina', 'Encuestada', 'DEM001001', Now())", id);
    Program.sql("Insert Into " + brand + "Encuestas (IdEncuesta, Nombre, Titulo, Activo) Values (?, ?, ?, '1')", id, "Encuesta " + id, "Guia " + id);
    Program.sql("Insert Into " + brand + "EncuestasPreguntas (IdEncuesta, IdPregunta, Pregunta, Activo) Values (?, ?, 'Cuando piensa comprar', 1)", id, id + "P");
    Program.sql("Insert Into " + brand + "EncuestasRespuestas (IdRespuesta, IdPregunta, Titulo, Activo) Values (?, ?, 'En tres meses', 1)", id + "R", id + "P");
    Program.sql("Insert Into " + dealer + "EncuestasProspectos (IdDetalleEncuesta, IdEncuesta, IdProspecto, Inicio) Values (?, ?, ?, '2026-10-05 10:00:00')", id, id, id);
    Program.sql("Insert Into " + dealer + "EncuestasResultados (IdDetalleEncuesta, IdRespuesta) Values (?, ?)", id, id + "R");
    program.signIn(Program.USER, Program.PASSWORD);

    // The fecha parameter is the same day as the survey's Inicio.
    byte[] guia = program.getBytes("dashboard/sesiones/guias/bdc.html?IdProspecto=" + id + "&IdEncuesta=" + id + "&fecha=2026-10-05").body();
    String pdf = new PdfTextExtractor(new PdfReader(guia)).getTextFromPage(1);

    // The name is expected as Nombre and Paterno joined by a space.
    assertTrue(pdf.contains("Gina Encuestada"), pdf);
    assertTrue(pdf.contains("Guia " + id), pdf);
    assertTrue(pdf.contains("Cuando piensa comprar"), pdf);
    assertTrue(pdf.contains("En tres meses"), pdf);
  }
}
