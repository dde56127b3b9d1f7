/*
 * Runs a GreenMail SMTP server, points the seed's ExportacionDirectorio Puerto setting at its
 * port, posts an export form and opens the mail that arrives. Each message's second body part is a
 * zip whose first entry is an HSSF workbook, and row 1 of its first sheet is checked. The server
 * is started inside each test and stopped after each test by the AfterEach method, so a test that
 * never reaches start still gets a stop.
 */
package com.caldedex.web.pages.reportevaluacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.time.LocalDate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The valuation report's export by e-mail (reportevaluacion/exportaremail.html): the report's workbook, zipped, mailed from the exports' sender. */
class ExportarEmailTest
{
  /**
   * A dynamic port picks a free one, read back through getSmtp().getPort(). Authentication is
   * disabled, so the application can send without an account on this server. JUnit creates a new
   * instance for each test, so each test gets its own server.
   */
  private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

  @AfterEach
  void stop()
  {
    // Runs whether the test passed or failed, which frees the port for the next test.
    smtp.stop();
  }

  @Test
  void exportArrivesWithItsZip() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo.";
    // The nanoTime suffix makes the comment unique to this run, so the check on cell 16 can only
    // match this run's valuation.
    String observaciones = "T39P6 " + System.nanoTime();
    smtp.start();
    // These keys are fixed, so rows left by an earlier run are deleted before the inserts. The
    // valuation goes first, then its prospect, then the executive.
    Program.sql("Delete From " + db + "Valuacion Where IdValuacion = 'T39P6'");
    Program.sql("Delete From " + db + "Prospectos Where IdProspecto = 'T39P6A'");
    Program.sql("Delete From " + db + "Ejecutivos Where IdEjecutivo = 'DEM001T39P6'");
    Program.sql("Insert Into " + db + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo) Values ('DEM001T39P6', 'Valuador', 'T39P6', '', 1, 'DEM001', '')");
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario) Values ('T39P6A', 'Elena', '', 'T39P6', 'Export', 'DEM001T39P6')");
    Program.sql("Insert Into " + db + "Valuacion (IdValuacion, IdProspecto, Solicitud, IdStatus, ModeloActual, Kilometraje, Observaciones, IdSolicita, IdEjecutivoValuacion, NoSerie, URL) "
        + "Values ('T39P6', 'T39P6A', Now(), '0', '2019', '45000', ?, 'DEM001T39P6', 'DEM001T39P6', 'ST39P6', '')", observaciones);
    // the seed's exports server and sender, on this test's mail server
    Program.sql("Delete From " + db + "Configuracion Where Proceso = 'ExportacionDirectorio' And Variable = 'Puerto'");
    // The Delete above leaves at most this one Puerto row, holding the test server's port as text.
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('ExportacionDirectorio', 'Puerto', ?)", String.valueOf(smtp.getSmtp().getPort()));

    program.signIn(Program.USER, Program.PASSWORD);
    LocalDate today = LocalDate.parse(Program.sql("Select CurDate()"));
    // The prospect text has two spaces because SegundoNombre is empty. The workbook below shows
    // the name with a single space.
    String sent = program.post("reportevaluacion/exportaremail.html", "ProspectoText", "Elena  T39P6 Export", "IdEmailExportar", "gerente.t39p6@ejemplo.mx",
        "FechaIYear", "" + today.getYear(), "FechaIMonth", "" + today.getMonthValue(), "FechaIDay", "1",
        "FechaFYear", "" + today.getYear(), "FechaFMonth", "" + today.getMonthValue(), "FechaFDay", "" + today.getDayOfMonth(), "isExportar", "true", "boton", "filter", "back", "").body();

    assertTrue(sent.contains("El correo se ha enviado correctamente."), sent);
    // Waits up to 5000 ms for one message, since the send may complete after the response.
    assertTrue(smtp.waitForIncomingEmail(5000, 1));
    MimeMessage mail = smtp.getReceivedMessages()[0];
    assertEquals("Reporte Valuaciones", mail.getSubject());
    assertEquals("gerente.t39p6@ejemplo.mx", mail.getAllRecipients()[0].toString());
    // The attachment is taken from index 1, the second part of the multipart body.
    BodyPart attachment = ((Multipart) mail.getContent()).getBodyPart(1);
    assertEquals("ReporteValuaciones.zip", attachment.getFileName());
    try (ZipInputStream zip = new ZipInputStream(attachment.getInputStream()))
    {
      ZipEntry entry = zip.getNextEntry();
      assertEquals("ReporteValuaciones.xls", entry.getName());
      // Consecutivo de Avaluo, Prospecto, ..., Comentarios
      Row row = new HSSFWorkbook(zip).getSheetAt(0).getRow(1);
      assertEquals("T39P6", row.getCell(1).getStringCellValue());
      assertEquals("Elena T39P6 Export", row.getCell(2).getStringCellValue());
      assertEquals(observaciones, row.getCell(16).getStringCellValue());
    }
  }

  /** The directory's export by e-mail (directorio/exportaremail.html) mails the prospects that the search found, at most Directorio/NoExportar of the seed. */
  @Test
  void directoryExportHoldsTheSearchedProspects() throws Exception
  {
    Program program = new Program();
    // The % binds tighter than +, so this matches the parenthesized form used elsewhere and yields
    // "T39D" plus up to six digits.
    String id = "T39D" + System.nanoTime() % 1000000;
    smtp.start();
    // The copied user's login is the id at caldedex.local, used with Program.PASSWORD at sign-in
    // below.
    Program.copyUser(id, id + "@caldedex.local");
    // Paterno carries a unique "Lunaria" name for the search to find, and the copied user's id is
    // the owner.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, Registro) Values (?, 'Ana', '', ?, 'Uno', ?, Now())", id, "Lunaria" + id, id);
    Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'ExportacionDirectorio' And Variable = 'Puerto'");
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('ExportacionDirectorio', 'Puerto', ?)", String.valueOf(smtp.getSmtp().getPort()));

    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    // The directory is opened first, then the search is posted, and the export that follows mails
    // what that search found.
    program.get("directorio/index.html");
    program.post("directorio/search.html", "NombreCompleto", "Lunaria" + id);
    String sent = program.post("directorio/exportaremail.html", "IdEmailExportar", "gerente.t39d@ejemplo.mx", "NombreCompleto", "Lunaria" + id, "UrlReturn", "D",
        "isExportar", "true", "boton", "filter", "back", "").body();

    assertTrue(sent.contains("El correo se ha enviado correctamente."), sent);
    assertTrue(smtp.waitForIncomingEmail(5000, 1));
    BodyPart attachment = ((Multipart) smtp.getReceivedMessages()[0].getContent()).getBodyPart(1);
    assertEquals("FiltroDirectorio.zip", attachment.getFileName());
    try (ZipInputStream zip = new ZipInputStream(attachment.getInputStream()))
    {
      zip.getNextEntry();
      // IdProspecto, Nombre, ...
      Row row = new HSSFWorkbook(zip).getSheetAt(0).getRow(1);
      // A missing row gives null, so the assertion fails with a message instead of a
      // NullPointerException.
      assertEquals(id, row == null ? null : row.getCell(0).getStringCellValue());
    }
  }
}
