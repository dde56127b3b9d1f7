/*
 * Checks the import format page's link and downloads the format workbook, checking its type and
 * its sheet and column names. It then adds a survey through the catalog and reads the upload URL
 * and TemporalId from the import form. It builds a one-row workbook in memory, uploads it, and
 * imports it into the survey, checking the page's OK line and the stored telephone.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

/** The prospects' import: the format's workbook written and downloaded; a filled workbook uploaded and imported into a survey. */
class ImportarProspectosTest
{
  @Test
  void importFormatIsWrittenAndDownloaded() throws Exception
  {
    Program program = new Program();

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    assertTrue(program.get("call/center/importar/prospectos/formato.html").body().contains("formatoImportacion.xls"));

    HttpResponse<String> formato = program.get("call/center/importar/prospectos/formatoImportacion.xls");
    // Only the media type is compared: parameters after ";" are dropped, and a missing header
    // becomes "".
    assertEquals("application/vnd.ms-excel", formato.headers().firstValue("Content-Type").orElse("").split(";")[0]);
    // The binary workbook is read as text, and the sheet name and header labels appear in it as
    // plain strings.
    assertTrue(formato.body().contains("DatosImportacion") && formato.body().contains("Nombre Completo") && formato.body().contains("Email Oficina"));
  }

  @Test
  void uploadedWorkbookIsImportedIntoTheSurvey() throws Exception
  {
    Program program = new Program();
    // The clock makes the name unique per run; the survey's title is built from it too.
    String nombre = "T39P4 Prospecto " + System.currentTimeMillis();

    String titulo = "Encuesta " + nombre;
    program.signIn(Program.USER, Program.PASSWORD);
    // a survey added through the call centre's surveys catalog, offered while active (the schema's default)
    program.post("call/center/catalogs/encuestas/insert.html", "Titulo", titulo, "Descripcion", "", "Bienvenida", "", "Despedida", "", "IdTipoEncuesta", "", "Intentos", "3");
    // The survey's id is assigned by the catalog page, so it is read back by its unique title.
    String encuesta = Program.sql("Select IdEncuesta From sicop_marca_demo.encuestas Where Titulo = ?", titulo);
    String form = program.get("call/center/importar/prospectos/index.html").body();
    assertTrue(form.contains(titulo), form);
    // Group 1 is the relative upload path and group 2 the TemporalId, which may be negative. The
    // import needs both.
    Matcher upload = Pattern.compile("(call/center/importar/prospectos/TempAdjuntos.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    ByteArrayOutputStream xls = new ByteArrayOutputStream();
    try (HSSFWorkbook workbook = new HSSFWorkbook())
    {
      // Row 0 holds the header in the first cell; row 1 holds the name and, in the second column,
      // the telephone.
      Sheet sheet = workbook.createSheet("DatosImportacion");
      sheet.createRow(0).createCell(0).setCellValue("Nombre Completo");
      Row row = sheet.createRow(1);
      row.createCell(0).setCellValue(nombre);
      row.createCell(1).setCellValue("5539390004");
      workbook.write(xls);
    }
    // The workbook is sent as the importacionAttachments part under the file name that the import
    // then refers to.
    assertEquals(200, program.upload(upload.group(1), "importacionAttachments", "t39p4.xls", xls.toByteArray()).statusCode());
    // The import names the same TemporalId and file name as the upload, plus the survey to fill.
    String imported = program.post("call/center/importar/prospectos/importardatos.html", "TemporalId", upload.group(2), "RequestFileName", "t39p4.xls", "IdEncuesta", encuesta).body();
    assertTrue(imported.contains("(OK) " + nombre), imported);
    // The second column's telephone is stored in the survey prospect's Telefono1.
    assertEquals("5539390004", Program.sql("Select Telefono1 From sicop_distribuidor_demo.EncuestasProspectos Where IdEncuesta = ? And NombreCompleto = ?", encuesta, nombre));
    // Removes the uploaded copy from the user's temporary folder for this TemporalId;
    // `deleteIfExists` does not fail when the file is absent.
    Files.deleteIfExists(Path.of("c:\\temp\\DEM001001\\" + upload.group(2) + "\\t39p4.xls"));
  }
}
