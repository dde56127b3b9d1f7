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

    HttpResponse<String> formato = program.get("call/center/importar/prospectos/descargarformato.html");
    assertEquals("application/vnd.ms-excel", formato.headers().firstValue("Content-Type").orElse("").split(";")[0]);
    assertTrue(formato.body().contains("DatosImportacion") && formato.body().contains("Nombre Completo") && formato.body().contains("Email Oficina"));
  }

  @Test
  void uploadedWorkbookIsImportedIntoTheSurvey() throws Exception
  {
    Program program = new Program();
    String nombre = "T39P4 Prospecto " + System.currentTimeMillis();

    Program.sql("Delete From sicop_distribuidor_demo.EncuestasProspectos Where IdEncuesta = 'T39P4'");
    Program.sql("Insert Ignore Into sicop_marca_demo.encuestas (IdEncuesta, Titulo, Activo) Values ('T39P4', 'Encuesta T39P4', '1')");
    program.signIn(Program.USER, Program.PASSWORD);
    String form = program.get("call/center/importar/prospectos/index.html").body();
    assertTrue(form.contains("Encuesta T39P4"), form);
    Matcher upload = Pattern.compile("(call/center/importar/prospectos/TempAdjuntos.html\\?TemporalId=(-?\\d+))").matcher(form);
    assertTrue(upload.find(), form);

    ByteArrayOutputStream xls = new ByteArrayOutputStream();
    try (HSSFWorkbook workbook = new HSSFWorkbook())
    {
      Sheet sheet = workbook.createSheet("DatosImportacion");
      sheet.createRow(0).createCell(0).setCellValue("Nombre Completo");
      Row row = sheet.createRow(1);
      row.createCell(0).setCellValue(nombre);
      row.createCell(1).setCellValue("5539390004");
      workbook.write(xls);
    }
    assertEquals(200, program.upload(upload.group(1), "importacionAttachments", "t39p4.xls", xls.toByteArray()).statusCode());
    String imported = program.post("call/center/importar/prospectos/importardatos.html", "TemporalId", upload.group(2), "RequestFileName", "t39p4.xls", "IdEncuesta", "T39P4").body();
    assertTrue(imported.contains("(OK) " + nombre), imported);
    assertEquals("5539390004", Program.sql("Select Telefono1 From sicop_distribuidor_demo.EncuestasProspectos Where IdEncuesta = 'T39P4' And NombreCompleto = ?", nombre));
    Files.deleteIfExists(Path.of("c:\\temp\\DEM001001\\" + upload.group(2) + "\\t39p4.xls"));
  }
}
