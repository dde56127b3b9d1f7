/*
 * Seeds an executive, signs in and requests the daily activities PDF for that executive, with a
 * fixed day and duration in the query. It then checks that the text of the first page holds the
 * name, the day and the duration.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.Test;

/** An executive's daily activities, opened from a BDC session's detail (reporte/analisis/historial/sesionesbdc/diario/actividades.html): the PDF holds the executive, the day and the session's time. */
class DiarioActividadesPageTest
{
  @Test
  void reportHoldsTheExecutiveAndTheDay() throws Exception
  {
    Program program = new Program();
    // Up to five digits of the nanosecond clock keep each run's executive apart.
    String id = "T07DA" + System.nanoTime() % 100000;

    Program.sql("Insert Into sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values (?, 'Diana', ?, 'Diaria', 1, 'DEM001', '')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    byte[] reporte = program.getBytes("reporte/analisis/historial/sesionesbdc/diario/actividades.html?fecha=2026-10-07&IdEjecutivo=" + id + "&duracion=01:45:00").body();
    String pdf = new PdfTextExtractor(new PdfReader(reporte)).getTextFromPage(1);

    // Expects Nombre, Paterno and Materno joined by single spaces.
    assertTrue(pdf.contains("Diana " + id + " Diaria"), pdf);
    assertTrue(pdf.contains("2026-10-07"), pdf);
    assertTrue(pdf.contains("01:45:00"), pdf);
  }
}
