/*
 * Tests the used-truck valuation pages. It covers the add form and its paint-and-body rows, both
 * over HTTP and in Browser with the page's scripts running. It also covers the delete of one saved
 * mechanical-defect row, the edit form's condition-report fields, and the PDF sheet. Tests that
 * write rows build their id from a per-test prefix plus currentTimeMillis modulo 1,000,000. The
 * sheet is read as bytes and its first page's text is extracted with the com.lowagie PdfReader and
 * PdfTextExtractor.
 */
package com.caldedex.web.valuacion.camionesusados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.http.HttpResponse;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** The used-truck valuation form: its page and the paint-and-body rows that it adds (agregaDatosPF.html); the valuation's sheet (valuaciones/ficha/camionesusados.html). */
class ValuacionCamionesUsadosTest
{
  @Test
  void formShowsAndPaintRowsAreListed() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    HttpResponse<String> form = program.get("valuaciones/camiones/usados/addvaluaciones.html?AddButton=1");

    assertEquals(200, form.statusCode());
    assertTrue(form.body().contains("agregaDatosPF.html"), form.body());
    // totalDatos 1 announces a single row, whose fields carry the suffix 0. The answer must redraw
    // frame 9 with the posted condition and estimate.
    HttpResponse<String> rows = program.post("valuaciones/camiones/usados/agregaDatosPF.html", "totalDatos", "1",
        "IdProspecto0", "P1", "IdCondicion0", "C1", "Condicion0", "Rayon en puerta", "NumFoto0", "3", "Estimado0", "1500");

    assertEquals(200, rows.statusCode());
    assertTrue(rows.body().contains("CotizacionAddFormFrame9Display"), rows.body());
    assertTrue(rows.body().contains("Rayon en puerta") && rows.body().contains("1500"), rows.body());
  
  }

  /** The paint frame's add and a row's delete redraw the frame (CotizacionAddFormFrame9Display); the mechanical defects' and notes' frames hold theirs (10, 11). */
  @Test
  void paintRowsAreAddedAndDeletedInTheForm() throws Exception
  {
    try (Browser browser = new Browser())
    {
      HtmlPage page = browser.open("valuaciones/camiones/usados/addvaluaciones.html?AddButton=1");
      // The mechanical-defect frame (10) and notes frame (11) must both be present before the
      // paint frame is used.
      assertTrue(page.getElementById("CotizacionAddFormFrame10Display") != null && page.getElementById("CotizacionAddFormFrame11Display") != null, page.asXml());
      // A value is set on row 0 first, so the redraw after the add is checked to keep what was
      // already typed.
      page.getElementById("Condicion0").setAttribute("value", "Rayon en puerta");
      ((HtmlElement) page.querySelector("#CotizacionAddFormFrame9 .frameaction")).click(false, false, false, true, true, true, false);
      page = browser.page();
      HtmlElement frame = (HtmlElement) page.getElementById("CotizacionAddFormFrame9Display");
      // After the add, row 1 must exist inside frame 9, and row 0 must still hold "Rayon en
      // puerta".
      assertTrue(frame.querySelector("#Condicion1") != null && "Rayon en puerta".equals(page.getElementById("Condicion0").getAttribute("value")), frame.asXml());

      ((HtmlElement) page.getElementById("Eliminar1")).click(false, false, false, true, true, true, false);
      page = browser.page();
      // Deleting row 1 must remove it and leave row 0 in place.
      assertTrue(page.getElementById("Condicion1") == null && page.getElementById("Condicion0") != null, page.asXml());
    }
  }

  /** A saved mechanical defect row's delete (eliminarDatosDM.html) removes only that row; the next one takes its place. */
  @Test
  void deletingOneSavedDefectKeepsTheOthers() throws Exception
  {
    Program program = new Program();
    String id = "T07DM" + System.currentTimeMillis() % 1000000;
    String table = "sicop_distribuidor_demo.ConfiguracionDatosDefectosMecanicos";
    // Two saved rows for one prospect and condition, at positions 0 (Embrague) and 1 (Fuga de
    // aceite).
    Program.sql("Insert Into " + table + " (IdProspecto, IdCondicion, IdDatoCondicion, Condicion) Values (?, 'C1', 'DatosDefectosMecanicos0', 'Embrague'), (?, 'C1', 'DatosDefectosMecanicos1', 'Fuga de aceite')", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    // EliminarDefectosMecanicos 0 deletes the first of the two posted rows, and
    // totalDatosDefectosMecanicos tells the page how many rows were posted.
    HttpResponse<String> rows = program.post("valuaciones/camiones/usados/eliminarDatosDM.html", "IdProspecto", id, "IdCondicion0", "C1",
        "totalDatosDefectosMecanicos", "2", "EliminarDefectosMecanicos", "0", "txtDescEstimadoTOTALSiAplica", "0",
        "IdDatosCondicionDDM0", "DatosDefectosMecanicos0", "CondicionDefectosMecanicos0", "Embrague", "EstimadoDefectosMecanicos0", "0",
        "IdDatosCondicionDDM1", "DatosDefectosMecanicos1", "CondicionDefectosMecanicos1", "Fuga de aceite", "EstimadoDefectosMecanicos1", "0");

    assertEquals(200, rows.statusCode());
    // With the delete, the result is "1 DatosDefectosMecanicos0 Fuga de aceite": the remaining row
    // takes position 0. Without it, Count and Max would give "2 DatosDefectosMecanicos1 Fuga de
    // aceite".
    assertEquals("1 DatosDefectosMecanicos0 Fuga de aceite", Program.sql("Select Concat(Count(*), ' ', Max(IdDatoCondicion), ' ', Max(Condicion)) From " + table + " Where IdProspecto = ?", id));
  }

  /** The edit form names the condition report's fields as the add form and the save do (0-13, then 15 on), each under its own title. */
  @Test
  void editFormKeepsTheReportFieldsAndTitles() throws Exception
  {
    Program program = new Program();
    String id = "T07ED" + System.currentTimeMillis() % 1000000;
    // Positions 0 to 13 go to ReporteCondicionTable. Position 14 is skipped and 15 goes to
    // DentroCabinaTable, which matches the 0-13, then 15 numbering.
    for (int i = 0; i < 14; i++)
      Program.sql("Insert Into sicop_distribuidor_demo.ReporteCondicionTable (IdReporteCondicion, IdProspecto, IdCondicion) Values (?, ?, 'C1')", "ReporteCondicionPosicion" + i, id);
    Program.sql("Insert Into sicop_distribuidor_demo.DentroCabinaTable (IdReporteCondicion, IdProspecto, IdCondicion, Descripcion) Values ('ReporteCondicionPosicion15', ?, 'C1', 'Ruido')", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("valuaciones/camiones/usados/editvaluaciones.html?IdProspecto=" + id + "&IdValuacionCamionesUsados=C1&EditButton=1").body();

    // The field for position 15 must show the description from the DentroCabinaTable row.
    assertEquals("Ruido", Program.control(form, "txtCondicionReporte15"));
    // The label is tied to field 15 by its for attribute and must carry that field's own title.
    assertTrue(form.contains("for=\"txtCondicionReporte15\">Encender Motor - ¿Sonido inusual?<"), form);
  }

  @Test
  void sheetHoldsTheTruck() throws Exception
  {
    Program program = new Program();
    String id = "T07CU" + System.currentTimeMillis() % 1000000;
    // The id plus the padding is cut to 21 characters. For example, "T07CU123456" gives
    // "T07CU123456-CONDICION", and a shorter id such as "T07CU42" gives "T07CU42-CONDICION-000".
    String condicion = (id + "-CONDICION-0000000000").substring(0, 21);
    String dealer = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + dealer + "DatosPrincipalesTable (IdProspecto, IdCondicion, Compania, VIN) Values (?, ?, 'Fletes T07', ?)", id, condicion, id + "VIN");
    Program.sql("Insert Into " + dealer + "EspecificacionMotorTable (IdProspecto, IdCondicion, Marca, Modelo, Kilometraje) Values (?, ?, 'Kenworth', 'T680', '412000')", id, condicion);
    Program.sql("Insert Into " + dealer + "ReporteCondicionTable (IdProspecto, IdCondicion, Descripcion, NumFoto, Estimado) Values (?, ?, 'Parabrisas estrellado', '2', '3200.00')", id, condicion);
    program.signIn(Program.USER, Program.PASSWORD);

    // The sheet is a PDF, so its bytes are read instead of text and handed to PdfReader.
    byte[] ficha = program.getBytes("valuaciones/ficha/camionesusados.html?IdProspecto=" + id + "&IdCondicion=" + condicion).body();
    // Only the first page's text is searched, so all the seeded values must appear on page 1.
    String pdf = new PdfTextExtractor(new PdfReader(ficha)).getTextFromPage(1);

    assertTrue(pdf.contains("Fletes T07"), pdf);
    assertTrue(pdf.contains(id + "VIN"), pdf);
    assertTrue(pdf.contains("Kenworth") && pdf.contains("T680") && pdf.contains("412000"), pdf);
    assertTrue(pdf.contains("Parabrisas estrellado") && pdf.contains("3200.00"), pdf);
  }
}
