/*
 * Drives e-mail campaigns through their pages. The tests save a new campaign and save it again by
 * id, send one by plain requests and from a browser with an attachment, and send to a prospect
 * captured through the pages. Each sending test starts an in-process SMTP server on a free port
 * and gives a copied user a mail account pointing at it. It then runs a directory search, because
 * Enviar mails the prospects of that search. A time-derived id per run keeps users, prospects and
 * campaigns from colliding with earlier runs, and each finally block stops the SMTP server.
 */
package com.caldedex.web.pages.campanas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Browser;
import com.caldedex.web.Program;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/** An e-mail campaign saved from the mail editor is stored with its content and author, and a second save of it updates it; its Enviar mails the prospects of the directory's search, with the files attached in the form. */
class CampanaseMailTest
{
  @Test
  void aCampaignIsSavedAndThenUpdated() throws Exception
  {
    Program program = new Program();
    // The remainder modulo 1000000 gives a name unique enough that the lookups by Nombre below
    // find only this run's campaign.
    String nombre = "Campana T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);

    // An empty IdCampana makes save.html create a campaign; the response must contain
    // closeDesktopPage.
    assertTrue(program.post("campanas/save.html", "utilizando", "utilizando", "IdCampana", "", "Nombre", nombre, "Descripcion", "<p>Servicio de agenda</p>").body().contains("closeDesktopPage"));

    // The id is generated by the server, so the row is found through its unique name.
    String idCampana = Program.sql("Select IdCampana From sicop_distribuidor_demo.CampanaseMail Where Nombre = ?", nombre);
    assertNotNull(idCampana);
    assertTrue(!idCampana.isEmpty());
    assertEquals("<p>Servicio de agenda</p>", Program.sql("Select Contenido From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
    // The author stored is the signed-in user, and Tipo must be 1 for a campaign saved this way.
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
    assertEquals("1", Program.sql("Select Tipo From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));

    // Posting the existing IdCampana now updates that row in place; the new name and content are
    // checked below.
    program.post("campanas/save.html", "utilizando", "utilizando", "IdCampana", idCampana, "Nombre", nombre + " v2", "Descripcion", "<p>Servicio y demo</p>");

    assertEquals(nombre + " v2", Program.sql("Select Nombre From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
    assertEquals("<p>Servicio y demo</p>", Program.sql("Select Contenido From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
  }

  @Test
  void aCampaignMailsTheProspectsTheDirectoryFound() throws Exception
  {
    Program program = new Program();
    // dynamicPort binds to a free port. That port is later written into the user's mail account
    // row, which is how the web application ends up sending to this server.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    String id = "T38C" + System.nanoTime() % 1000000;
    String db = "sicop_distribuidor_demo.";
    smtp.start();
    try
    {
      searchRecipients(program, smtp, id);
      program.post("campanas/save.html", "utilizando", "utilizando", "IdCampana", "", "Nombre", "Campana " + id, "Descripcion", "<p>Promocion de invierno</p>");
      String idCampana = Program.sql("Select IdCampana From " + db + "CampanaseMail Where Nombre = ?", "Campana " + id);

      program.post("campanas/evaluaremail.html", "IdCampana", idCampana, "enviar", "enviar", "Nombre", "Invierno " + id, "Descripcion", "<p>Promocion de invierno</p>");

      // Waits up to 5 seconds for two messages. The result is not checked, so a missing mail shows
      // up as a failure of the recipient-set assertion.
      smtp.waitForIncomingEmail(5000, 2);
      Set<String> to = new TreeSet<>();
      for (MimeMessage mail : smtp.getReceivedMessages())
      {
        assertEquals("Invierno " + id, mail.getSubject());
        assertTrue(GreenMailUtil.getBody(mail).contains("Promocion de invierno"));
        // A TreeSet makes the check independent of the order of delivery.
        to.add(mail.getAllRecipients()[0].toString());
      }
      // Only the two prospects sharing the searched surname are mailed. Each address is the
      // lower-cased first name, a dot and the lower-cased id; the third prospect must be absent.
      assertEquals(Set.of("ana." + id.toLowerCase() + "@ejemplo.mx", "beto." + id.toLowerCase() + "@ejemplo.mx"), to);
      // The campaign's CorreosMailing row must report 2 mails sent.
      assertEquals("2", Program.sql("Select Enviados From " + db + "CorreosMailing Where IdCampaña = ?", idCampana));
    }
    finally
    {
      smtp.stop();
    }
  }

  /** In the browser, a file chosen under Archivos adjuntos is listed there, the form staying; Enviar mails the campaign with it to each recipient. */
  @Test
  void aFileChosenInTheFormIsMailedWithTheCampaign() throws Exception
  {
    Program program = new Program();
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    String id = "T93C" + System.nanoTime() % 1000000;
    // A new temporary file per run, with known content, is what the attachment is checked against.
    File file = File.createTempFile("t93c", ".txt");
    Files.writeString(file.toPath(), "Cotizacion");
    smtp.start();
    try
    {
      searchRecipients(program, smtp, id);
      try (Browser browser = new Browser(id + "@caldedex.local"))
      {
        HtmlPage add = browser.open("campanas/add.html");
        ((HtmlInput) add.getElementByName("Nombre")).setValue("Oferta " + id);
        HtmlFileInput attachments = (HtmlFileInput) add.getElementById("eMailAttachments");
        // setFiles only selects the file; firing change is what runs the form's handler for the
        // chosen attachment.
        attachments.setFiles(file);
        attachments.fireEvent("change");

        // The current page is read again after the event, so the assertions see the form as the
        // handler left it.
        HtmlPage page = browser.page();
        // RequestFileName must hold the chosen file's name, which shows the file was taken in
        // while the form stayed open.
        assertEquals(file.getName(), ((HtmlInput) page.getElementByName("RequestFileName")).getValue());
        ((HtmlElement) page.getFirstByXPath("//button[contains(@onclick, 'evaluaremail.html')]")).click();
        browser.page();
      }
      // each of the two prospects found gets it
      assertTrue(smtp.waitForIncomingEmail(5000, 2));
      for (MimeMessage mail : smtp.getReceivedMessages())
      {
        assertEquals("Oferta " + id, mail.getSubject());
        // The attachment is expected as the second part of each multipart message, with the file's
        // name and its text as body.
        BodyPart attachment = ((MimeMultipart) mail.getContent()).getBodyPart(1);
        assertEquals(file.getName(), attachment.getFileName());
        assertEquals("Cotizacion", GreenMailUtil.getBody(attachment));
      }
    }
    finally
    {
      smtp.stop();
      // The temporary file is deleted whether or not the assertions passed.
      file.delete();
    }
  }

  /** A user of its own (its results and mail account, on this machine's SMTP server) whose directory search found two of three prospects; signs the program in as it. */
  private static void searchRecipients(Program program, GreenMail smtp, String id) throws Exception
  {
    String db = "sicop_distribuidor_demo.";
    // The same id serves as the login prefix, the IdUsuario of the mail account and the owner of
    // the prospects below.
    Program.copyUser(id, id + "@caldedex.local");
    // The SMTP server accepts a login for the account address that the application sends from.
    smtp.setUser("t38c@ejemplo.mx", "t38c@ejemplo.mx", "secreto");
    // on the mail server entry of the seed's account
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, IdServidorCorreo, Activo) "
        + "Select ?, ?, 'T38 Cuenta', 't38c@ejemplo.mx', 'secreto', '127.0.0.1', ?, '0', IdServidorCorreo, 1 From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = 'DEM001CC1'",
        id, id, String.valueOf(smtp.getSmtp().getPort()));
    // the catalogs that the campaign's recipients are joined with, and three prospects, two of one surname
    Program.sql("Insert Ignore Into sicop_marca_demo.Status (IdStatus, Nombre) Values ('T38S', 'Nuevo')");
    // The closing type is deleted and inserted again on each run. The status and the car use
    // Insert Ignore instead and keep any existing row.
    Program.sql("Delete From sicop_marca_demo.TiposDeCierre Where IdTipoDeCierre = 'T38T'");
    Program.sql("Insert Into sicop_marca_demo.TiposDeCierre (IdTipoDeCierre, Nombre) Values ('T38T', 'Alta')");
    Program.sql("Insert Ignore Into sicopdb.Autos (IdAuto, Nombre) Values ('T38A', 'Auto T38')");
    // The first two prospects share a surname and the third does not; appending the id to the
    // surname makes the search match only this run's rows.
    for (String[] p : new String[][] { { "A", "Ana", "Lunaria" }, { "B", "Beto", "Lunaria" }, { "C", "Carla", "Solana" } })
    {
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, eMailOficina, IdPropietario, IdStatus, IdAuto, IdTipoDeCierre, Registro) "
          + "Values (?, ?, '', ?, 'Campana', ?, '', ?, 'T38S', 'T38A', 'T38T', Now())", id + p[0], p[1], p[2] + id, p[1].toLowerCase() + "." + id.toLowerCase() + "@ejemplo.mx", id);
      // Each prospect gets an active business-type row and a follow-up owned by the user, both
      // tied by the process id made of the id, the letter and "N".
      Program.sql("Insert Into " + db + "ProspectosTipoNegocio (IdProspecto, IdProceso, Activo, Registro) Values (?, ?, 1, Now())", id + p[0], id + p[0] + "N");
      Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdProceso, Registro) Values (?, ?, ?, ?, Now())", id + p[0] + "S", id + p[0], id, id + p[0] + "N");
    }
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    // The directory index is loaded before searching by the shared surname plus id; that search is
    // what later limits the recipients to two.
    program.get("directorio/index.html");
    program.post("directorio/search.html", "NombreCompleto", "Lunaria" + id, "telefonoR", "", "correoR", "");
  }

  /** On the seed as it ships, a captured prospect given a closing possibility by its reassignment keeps it, and a campaign's Enviar then mails it as a result of the directory's search. */
  @Test
  void aProspectGivenTheSeedsClosingPossibilityIsMailed() throws Exception
  {
    Program program = new Program();
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    // One nanoTime-derived id names the user, the account, the car, the prospect's surname and the
    // campaign.
    String id = "T91C" + System.nanoTime() % 1000000, db = "sicop_distribuidor_demo.";
    Program.copyUser(id, id + "@caldedex.local");
    smtp.start();
    try
    {
      smtp.setUser("t91c@ejemplo.mx", "t91c@ejemplo.mx", "secreto");
      Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, IdServidorCorreo, Activo) "
          + "Select ?, ?, 'T91 Cuenta', 't91c@ejemplo.mx', 'secreto', '127.0.0.1', ?, '0', IdServidorCorreo, 1 From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = 'DEM001CC1'",
          id, id, String.valueOf(smtp.getSmtp().getPort()));
      // the user is granted the reassignment, and the car of interest is in the catalog
      Program.sql("Insert Into " + db + "RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) Select IdRestriccion, ?, '1' From " + db
          + "Restricciones Where Aplicacion = 'Prospectos' And Accion = 'Reasignar Indivual'", id);
      // The car is inserted active under brand DEM so that the capture form can offer it.
      Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, IdMarca, Activo) Values (?, 'Auto T91', 'DEM', 1)", id + "A");
      program.signIn(id + "@caldedex.local", Program.PASSWORD);
      // The capture page's HTML is passed to Program.form along with the fields this test sets.
      String captura = program.get("ventas/prospectos/agregar.html").body();
      // The e-mail is posted split into a local part and a Dominio field.
      program.post("prospectos/insert.html", Program.form(captura, "Nombre", "Nora", "Paterno", "Cierre" + id, "Materno", "Campana", "eMail", "nora." + id.toLowerCase(), "Dominio", "ejemplo.mx",
          "IdAuto", id + "A", "IdTipoActividad", "DEMTA00001", "IdTipoActividadDetalle", "DEMTAD0001"));
      // The new prospect's id is server-generated, so it is found through the run-specific
      // surname.
      String idProspecto = Program.sql("Select IdProspecto From " + db + "Prospectos Where Paterno = ?", "Cierre" + id);
      String datos = program.get("dashboard/datosprospecto.html?IdProspecto=" + idProspecto).body();
      // Lazily skips leading options of the IdTipoDeCierre select, written back to back, and
      // captures the first option whose value is not empty. A placeholder option with value="" is
      // passed over this way.
      java.util.regex.Matcher cierre = java.util.regex.Pattern.compile("name=\"IdTipoDeCierre\"[^>]*>(?:<option[^>]*>[^<]*</option>)*?<option value=\"([^\"]+)\"").matcher(datos);
      assertTrue(cierre.find(), datos);
      // The reassignment is posted with that closing type, and the next line checks that the
      // prospect stored it.
      program.post("dashboard/reassing.html", Program.form(datos, "IdTipoDeCierre", cierre.group(1)));
      assertEquals(cierre.group(1), Program.sql("Select IdTipoDeCierre From " + db + "Prospectos Where IdProspecto = ?", idProspecto));

      program.get("directorio/index.html");
      // Searching by the prospect's unique surname makes it the only result for Enviar to mail.
      program.post("directorio/search.html", "NombreCompleto", "Cierre" + id, "telefonoR", "", "correoR", "");
      program.post("campanas/save.html", "utilizando", "utilizando", "IdCampana", "", "Nombre", "Campana " + id, "Descripcion", "<p>Cierre</p>");
      String idCampana = Program.sql("Select IdCampana From " + db + "CampanaseMail Where Nombre = ?", "Campana " + id);
      program.post("campanas/evaluaremail.html", "IdCampana", idCampana, "enviar", "enviar", "Nombre", "Cierre " + id, "Descripcion", "<p>Cierre</p>");

      // Only one message is expected; the first received message must be addressed to the captured
      // prospect.
      smtp.waitForIncomingEmail(5000, 1);
      assertEquals("nora." + id.toLowerCase() + "@ejemplo.mx", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
      assertEquals("1", Program.sql("Select Enviados From " + db + "CorreosMailing Where IdCampaña = ?", idCampana));
    }
    finally
    {
      smtp.stop();
    }
  }

  /** The address that the page's button of that page submits to. */
  private static String button(String html, String page)
  {
    // Takes the first single-quoted absolute path under campanas/ that begins with the page name.
    // For example, '/campanas/save.html?a=1&amp;b=2' yields campanas/save.html?a=1&b=2. The
    // escaped ampersands are restored so that the address can be posted.
    java.util.regex.Matcher url = java.util.regex.Pattern.compile("'/(campanas/" + page + "[^']*)'").matcher(html);
    // On failure the page HTML is shown, which tells whether the button is missing.
    assertTrue(url.find(), html);
    return url.group(1).replace("&amp;", "&");
  }

  @Test
  void theFormsButtonsSaveEditAndSendACampaign() throws Exception
  {
    Program program = new Program();
    String id = "T68C" + System.nanoTime() % 1000000, nombre = "Campana " + id;
    String db = "sicop_distribuidor_demo.";
    // a user of its own, without directory results that Enviar would mail
    Program.copyUser(id, id + "@caldedex.local");
    program.signIn(id + "@caldedex.local", Program.PASSWORD);
    String add = program.get("campanas/add.html").body();
    // Posts to the add form's save button with the form's fields plus a name and content.
    program.post(button(add, "save.html"), Program.form(add, "Nombre", nombre, "Descripcion", "<p>Nueva</p>"));
    String idCampana = Program.sql("Select IdCampana From " + db + "CampanaseMail Where Nombre = ?", nombre);
    // Opening index.html with the IdCampana loads the saved campaign into the edit form, whose
    // Nombre control must hold the name.
    String edit = program.get("campanas/index.html?IdCampana=" + idCampana).body();
    assertEquals(nombre, Program.control(edit, "Nombre"));
    // The edit form's save button is used here, so this post must update the same id, as the next
    // query checks by id and new name.
    program.post(button(edit, "save.html"), Program.form(edit, "Nombre", nombre + " v2", "Descripcion", "<p>Editada</p>"));
    assertEquals("<p>Editada</p>", Program.sql("Select Contenido From " + db + "CampanaseMail Where IdCampana = ? And Nombre = ?", idCampana, nombre + " v2"));

    // Enviar from the add form must answer 200 for a user with no directory results. Exactly one
    // CorreosMailing row must then exist for the campaign named "envio", found through a join on
    // the campaign id.
    assertEquals(200, program.post(button(add, "evaluaremail.html"), Program.form(add, "Nombre", nombre + " envio", "Descripcion", "<p>Envio</p>")).statusCode());
    assertEquals("1", Program.sql("Select Count(*) From " + db + "CorreosMailing a Join " + db + "CampanaseMail b On a.IdCampaña = b.IdCampana Where b.Nombre = ?", nombre + " envio"));
  }
}
