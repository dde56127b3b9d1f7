/*
 * Seeds a prospect and its pre-qualification profile in the demo dealer's database, deletes any
 * earlier PDF, signs in as the demo user and opens the print page. The page must answer with a
 * link to its viewer, and page one of the PDF that it wrote must hold the folio, registration
 * date, applicant, RFC and company.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.start.Settings;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The credit pre-qualification's print (prospectos/ordenventa/mostrarsolicitud.html): the Precalificacion PDF written for the user holds the request's folio and applicant. */
class MostrarSolicitudPageTest
{
  @Test
  void requestHoldsItsFolioAndApplicant() throws Exception
  {
    Program program = new Program();
    // The key is "T07PC" plus the last six digits of the clock's milliseconds, so a rerun mostly
    // gets a fresh key; the folio is that key plus "F".
    String id = "T07PC" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, Materno, RFC, FechaNacimiento, IdPropietario, PrimerContacto) Values (?, 'Paula', 'Credito', 'Solicita', 'PACS800101AB1', '1980-01-01', 'DEM001001', Now())", id);
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosPerfilamiento (Folio, IdProspecto, Registro, NombreEmpresa) Values (?, ?, '2026-09-14 09:00:00', 'Transportes T07')", id + "F", id);
    // the file that the page writes for the demo user of the demo dealer (brand sicop_marca_demo)
    File written = new File(Settings.get("AppFilesPath") + File.separator + "WebFiles\\Solicitud\\sicop_marca_demo\\DEM001\\SolicitudDEM001001.pdf");
    // The file is removed first, so reading it later proves that this run wrote it rather than
    // finding an earlier one.
    written.delete();
    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(program.get("prospectos/ordenventa/mostrarsolicitud.html?Folio=" + id + "F&IdProspecto=" + id).body().contains("prospectos/ordenventa/viewsolicitud.html"));
    // The PDF is read only after the page's answer, since the request is what writes it; only page
    // one's text is checked.
    String pdf = new PdfTextExtractor(new PdfReader(Files.readAllBytes(written.toPath()))).getTextFromPage(1);

    assertTrue(pdf.contains(id + "F"), pdf);
    assertTrue(pdf.contains("2026-09-14"), pdf);
    assertTrue(pdf.contains("Paula") && pdf.contains("Credito") && pdf.contains("PACS800101AB1"), pdf);
    assertTrue(pdf.contains("Transportes T07"), pdf);
  }
}
