/*
 * Checks the leads monitor against leads written straight into the demo dealer schema or captured
 * through prospectos/insert.html. It then reads the monitor page, the user's result table, and an
 * export mailed to a local GreenMail SMTP server. Each test removes or replaces its own catalog
 * rows first so reruns start from the same data. The export test also grants the
 * Prospectos/Exportar restriction to a copied user and points the ExportacionDirectorio Puerto
 * setting at the SMTP port, stopping the server in finally.
 */
package com.caldedex.web.pages.dashboard.administrador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.Multipart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

/** The leads monitor (dashboard/administrador/index.html): this month's new leads, those captured through the form too, each kept in the user's result table, which its export mails; the summary is its own page. */
class MonitorLeadsTest
{
  @Test
  void newLeadsOfTheMonthAreListed() throws Exception
  {
    Program program = new Program();
    String db = "sicop_distribuidor_demo.";
    // The id is fixed, so the deletes below clear whatever a previous run left.
    String id = "T31ML1";

    Program.sql("Delete From " + db + "Prospectos Where IdProspecto In (?, ?)", id, "T31ML2");
    Program.sql("Delete From " + db + "ProspectosTipoNegocio Where IdProspecto In (?, ?)", id, "T31ML2");
    Program.sql("Delete From sicop_marca_demo.Fuentes Where IdFuente = 'T31F'");
    Program.sql("Delete From " + db + "Subcampanas Where IdSubcampana = 'T31S'");
    Program.sql("Delete From sicopdb.TiposNegocio Where IdTipoNegocio = 'T31N'");
    Program.sql("Delete From sicopdb.origen Where origen = 'T31O'");
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values ('T31F', 'Fuente T31', 1)");
    Program.sql("Insert Into " + db + "Subcampanas (IdSubcampana, Nombre, Activo) Values ('T31S', 'Subcampana T31', 1)");
    Program.sql("Insert Into sicopdb.TiposNegocio (IdTipoNegocio, Nombre, Activo) Values ('T31N', 'Negocio T31', 1)");
    // Each origen row is inserted with its code column, the value that
    // ProspectosTipoNegocio.Origen refers to below.
    Program.sql("Insert Into sicopdb.origen (Nombre, origen, activo) Values ('Origen T31', 'T31O', 1)");
    // A new lead (its last follow-up is its registration) and one already followed up.
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdFuente, IdSubcampana, Lead, IdShift, "
        + "Registro, UltimoSeguimientoCumplido, Telefono1, Oficina1, Oficina2, Telefono2) Values "
        + "(?, 'Nora', '', 'Monitor', 'T31', 'DEM001001', 'T31F', 'T31S', '1', 'SH31', CurDate(), Concat(CurDate(), ' 00:00:00'), '5551', '', '', ''), "
        + "(?, 'Otto', '', 'Monitor', 'T31', 'DEM001001', 'T31F', 'T31S', '1', 'SH32', CurDate(), Concat(CurDate(), ' 09:00:00'), '5552', '', '', '')", id, "T31ML2");
    // Both leads get the business type and origin rows that the monitor lists them with.
    Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, Origen, Registro) Values (?, 'T31N', 'T31O', Now()), (?, 'T31N', 'T31O', Now())", id, "T31ML2");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("dashboard/administrador/index.html");

    assertEquals(200, index.statusCode(), index.body());
    // Nora's last follow-up is exactly midnight of her registration day, so she counts as new. The
    // double space in her name comes from her empty SegundoNombre.
    assertTrue(index.body().contains("Nora  Monitor T31") && index.body().contains("Fuente T31") && index.body().contains("5551"), index.body());
    // Otto's follow-up at 09:00 comes after his registration, so he is left out of the list.
    assertFalse(index.body().contains("Otto  Monitor T31"), index.body());
    // Opening the monitor stores the listed lead in the user's result table, whose name ends with
    // the user id DEM001001.
    assertEquals("1", Program.sql("Select Count(*) From " + db + "prospectosresultadosMonitorDEM001001 Where IdProspecto = ?", id));
  }

  @Test
  void aLeadCapturedThroughTheFormIsListedAsNew() throws Exception
  {
    Program program = new Program();
    // The clock-based Paterno is also used as the e-mail's local part, so the lead's row can be
    // found by its address.
    String paterno = "T37C" + System.currentTimeMillis() % 100000000;

    Program.sql("Delete From sicop_marca_demo.Fuentes Where IdFuente = 'T37F'");
    Program.sql("Delete From sicop_distribuidor_demo.Subcampanas Where IdSubcampana = 'T37S'");
    Program.sql("Delete From sicopdb.TiposNegocio Where IdTipoNegocio = 'T37N'");
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values ('T37F', 'Fuente T37', 1)");
    Program.sql("Insert Into sicop_distribuidor_demo.Subcampanas (IdSubcampana, Nombre, Activo) Values ('T37S', 'Subcampana T37', 1)");
    Program.sql("Insert Into sicopdb.TiposNegocio (IdTipoNegocio, Nombre, Activo) Values ('T37N', 'Negocio T37', 1)");
    program.signIn(Program.USER, Program.PASSWORD);

    // the capture form's fields; its origin, first "last follow-up" and empty second name are the schema's defaults
    String insert = program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Lia", "SegundoNombre", "", "Paterno", paterno, "Materno", "Lead",
        "eMail", paterno, "Dominio", "prueba.mx", "Telefono1", "5553700001", "IdTipoNegocio", "T37N", "IdFuente", "T37F", "IdSubcampana", "T37S", "Lead", "1",
        "ObservacionesSeguimiento", "Primera llamada").body();
    // A successful capture answers with a call that closes the page.
    assertTrue(insert.contains("closeDesktopPage"), insert);
    String index = program.get("dashboard/administrador/index.html").body();

    // Program.row is given the monitor page and the lead's full e-mail address, and the cells it
    // returns are then checked.
    List<String> row = Program.row(index, paterno + "@prueba.mx");
    // Captura is expected among the cells of a lead that was entered through the form.
    assertTrue(row.containsAll(List.of("Lia  " + paterno + " Lead", "Negocio T37", "Fuente T37", "Subcampana T37", "5553700001", "Captura")), row.toString());
  }

  /** The toolbar's "Permite exportar el fitro actual" (granted Prospectos/Exportar) opens exportar.html, the export form of the current filter;
   * its Exportar mails the leads that the monitor's filter lists. */
  @Test
  void exportMailsTheCurrentFilter() throws Exception
  {
    Program program = new Program();
    // dynamicPort lets GreenMail choose a free port, which is read back below for the setting.
    // Authentication is disabled so the application can send without credentials.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
    String id = "T88M" + System.nanoTime() % 1000000;
    smtp.start();
    // The try ensures the SMTP server stops even when an assertion fails.
    try
    {
      Program.copyUser(id, id + "@caldedex.local");
      // Grants every Exportar restriction of the Prospectos application to the new user, with
      // Conceder set to '1'.
      Program.sql("Insert Into sicop_distribuidor_demo.RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) Select IdRestriccion, ?, '1' "
          + "From sicop_distribuidor_demo.Restricciones Where Aplicacion = 'Prospectos' And Accion = 'Exportar'", id);
      // Insert Ignore leaves existing catalog rows untouched, so reruns do not fail on duplicates.
      Program.sql("Insert Ignore Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values ('T88F', 'Fuente T88', 1)");
      Program.sql("Insert Ignore Into sicop_distribuidor_demo.Subcampanas (IdSubcampana, Nombre, Activo) Values ('T88S', 'Subcampana T88', 1)");
      Program.sql("Insert Ignore Into sicopdb.TiposNegocio (IdTipoNegocio, Nombre, Activo) Values ('T88N', 'Negocio T88', 1)");
      // two new leads of this month; the monitor's name filter lists the first
      Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdFuente, IdSubcampana, Lead, IdShift, "
          + "Registro, UltimoSeguimientoCumplido) Values (?, 'Nora', '', ?, 'T88', ?, 'T88F', 'T88S', '1', ?, CurDate(), Concat(CurDate(), ' 00:00:00')), "
          + "(?, 'Otto', '', ?, 'T88', ?, 'T88F', 'T88S', '1', ?, CurDate(), Concat(CurDate(), ' 00:00:00'))", id + "A", "Lunaria" + id, id, id + "A", id + "B", "Solaria" + id, id, id + "B");
      Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, Origen, Registro) Values (?, 'T88N', '0', Now()), (?, 'T88N', '0', Now())", id + "A", id + "B");
      // The port setting is replaced rather than added, so only this run's port is configured.
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'ExportacionDirectorio' And Variable = 'Puerto'");
      Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('ExportacionDirectorio', 'Puerto', ?)", String.valueOf(smtp.getSmtp().getPort()));
      // Signs in as the copied user, who owns both leads and holds the export grant.
      program.signIn(id + "@caldedex.local", Program.PASSWORD);

      // Filtering by Lunaria plus the key matches Nora alone, and the page must carry the export
      // dialog's path.
      assertTrue(program.get("dashboard/administrador/index.html?NombreFiltro=Lunaria" + id).body().contains("'/dashboard/administrador/exportar.html'"));
      String dialog = program.get("dashboard/administrador/exportar.html").body();
      assertTrue(dialog.contains("El filtro actual se exportar"), dialog);
      // The form read from the dialog is posted with the recipient and the filter choice.
      String sent = program.post("dashboard/administrador/exportaremail.html", Program.form(dialog, "IdEmailExportar", "gerente.t88@ejemplo.mx",
          "isExportar", "true", "boton", "filter", "back", "")).body();

      assertTrue(sent.contains("El correo se ha enviado correctamente."), sent);
      // Waits up to 5000 ms for one message to arrive.
      assertTrue(smtp.waitForIncomingEmail(5000, 1));
      assertEquals("gerente.t88@ejemplo.mx", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
      // Part 1 of the multipart message is taken as the attachment.
      BodyPart attachment = ((Multipart) smtp.getReceivedMessages()[0].getContent()).getBodyPart(1);
      assertEquals("FiltroMonitor.zip", attachment.getFileName());
      try (ZipInputStream zip = new ZipInputStream(attachment.getInputStream()))
      {
        // The zip's first entry holds the workbook, which HSSFWorkbook reads directly from the
        // stream.
        zip.getNextEntry();
        // Id Distribuidor, Id Prospecto, ...: the filtered lead alone
        Sheet sheet = new HSSFWorkbook(zip).getSheetAt(0);
        // Row 0 holds the headers, so row 1, column 1 is the first lead's Id Prospecto, and a last
        // row index of 1 means no second lead was exported.
        assertEquals(id + "A", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals(1, sheet.getLastRowNum());
      }
    }
    finally
    {
      smtp.stop();
    }
  }
}
