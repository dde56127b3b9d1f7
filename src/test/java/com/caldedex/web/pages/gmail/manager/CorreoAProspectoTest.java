/*
 * Covers mail to a prospect in three tests. The first turns mail on for dealer DEM001 only while
 * the call pool card is rendered, and follows the card's link into the composer. The second copies
 * the demo user to a fresh id and gives it an account on a local GreenMail server. It uploads a
 * file under the composer's TemporalId, posts insert.html, and checks the delivered mail, the
 * stored content and the stored attachment. The third points the AzureAD EnvioCorreo setting at a
 * port where the send fails, and checks that the mail is kept but no follow-up is written.
 */
package com.caldedex.web.pages.gmail.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

/**
 * A prospect's e-mail label (the call pool's card, where the dealer has mail enabled) opens the mail composer (email/manager/compose.html) for the prospect;
 * the composer shows the mail's fields and sends (insert.html) through the user's account, with the file uploaded with its TemporalId attached.
 */
class CorreoAProspectoTest
{
  @Test
  void labelOpensComposerToProspect() throws Exception
  {
    Program program = new Program();
    String id = "T33MAIL" + System.currentTimeMillis() % 100000;
    String db = "sicop_distribuidor_demo.";

    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro, eMail) Values (?, 'Carta', 'Prospecto', 'DEM001001', Now(), Now(), ?)",
        id, id.toLowerCase() + "@ejemplo.mx");
    // The follow-up reuses the prospect's id as IdSeguimiento, and the same value is later passed
    // to the composer.
    Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Exitosa) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 0)", id, id);
    String card;
    // This flag belongs to the shared demo dealer, so finally sets it back to 0 even if sign-in or
    // the page throws.
    Program.sql("Update sicopdb.Distribuidores Set HabilitarCorreo = 1 Where IdDistribuidor = 'DEM001'");
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      card = program.get("call/manager/auto/index.html?IdProspecto=" + id + "&indexProspecto=1&totalNC=1&tipoAsignacion=2").body();
    }
    finally
    {
      Program.sql("Update sicopdb.Distribuidores Set HabilitarCorreo = 0 Where IdDistribuidor = 'DEM001'");
    }
    String link = "email/manager/compose.html?eMail=" + id.toLowerCase() + "@ejemplo.mx&IdProspecto=" + id;
    // The card's HTML writes each & in the link as &amp;.
    assertTrue(card.contains(link.replace("&", "&amp;")), card);

    String composer = program.get(link + "&IdSeguimiento=" + id).body();
    // The composer carries the prospect id in a hidden field for the send.
    assertTrue(composer.contains("Redactar") && composer.contains("name='IdProspecto' value='" + id + "'"), composer);
  }

  @Test
  void composerShowsItsFieldsAndSends() throws Exception
  {
    Program program = new Program();
    // This test owns its GreenMail server, which finally stops.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    String id = "T39P5" + System.currentTimeMillis() % 100000;

    smtp.start();
    try
    {
      smtp.setUser("t39p5@ejemplo.mx", "t39p5@ejemplo.mx", "secreto");
      // The copied user gives this run its own mail tables: the later queries read Correos and
      // CorreosArchivosAdjuntos suffixed with this id.
      Program.copyUser(id, id + "@caldedex.local");
      Program.sql("Insert Ignore Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values ('T39P5SRV', 'sicopbdc')");
      Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, IdServidorCorreo, Activo) "
          + "Values (?, ?, 'T39 Cuenta', 't39p5@ejemplo.mx', 'secreto', '127.0.0.1', ?, '0', 'T39P5SRV', 1)", id, id, String.valueOf(smtp.getSmtp().getPort()));
      // Sets the image server's base address that pasted images must be linked to; finally deletes
      // it.
      Program.sql("Replace Into sicopbdc.Configuracion (Proceso, Variable, Valor) Values ('getImagen', 'urlServer', 'http://t39.example')");
      program.signIn(id + "@caldedex.local", Program.PASSWORD);

      String composer = program.get("email/manager/compose.html?Responder=0&isNewMail=true").body();
      // Each field is named in its failure message, so a failing run shows which control is
      // missing.
      for (String field : new String[] { "name=\"From\"", "name=\"CC\"", "name=\"CCO\"", "name=\"Subject\"", "id=\"TemporalId\"", "eMailAttachments", "id=\"eMailEditorContent\"" })
        assertTrue(composer.contains(field), field + " in " + composer);
      // Matches the hidden input's exact spacing and quotes, with the account id as its value.
      assertTrue(composer.contains("id=\"IdCuentaCorreo\" type='hidden'  value='" + id + "'"), composer);
      // Group 2 is the TemporalId, sent with insert.html so that the uploaded file is attached.
      Matcher upload = Pattern.compile("(email/manager/upload.html\\?TemporalId=(-?\\d+))").matcher(composer);
      assertTrue(upload.find(), composer);
      assertEquals(200, program.upload(upload.group(1), "eMailAttachments", "t39p5.txt", "Cotizacion".getBytes(StandardCharsets.UTF_8)).statusCode());

      String subject = "T39 Saludo " + System.nanoTime();
      // The editor text holds an inline data image; the stored content shows it replaced by a link
      // to the configured server.
      String sent = program.post("email/manager/insert.html", "IdCuentaCorreo", id, "From", "ana.t39@ejemplo.mx", "CC", "", "CCO", "", "Subject", subject,
          "eMailEditor", "<p>Hola desde el buzon</p><img src=\"data:image/png;base64,iVBORw0KGgo=\">", "Responder", "0", "isNewMail", "true",
          "TemporalId", upload.group(2), "RequestFileName", "t39p5.txt").body();
      assertTrue(smtp.waitForIncomingEmail(5000, 1), sent);
      MimeMessage mail = smtp.getReceivedMessages()[0];
      assertEquals(subject, mail.getSubject());
      assertEquals("ana.t39@ejemplo.mx", mail.getAllRecipients()[0].toString());
      assertTrue(GreenMailUtil.getBody(mail).contains("Hola desde el buzon"));
      // A pasted image is linked at the server that the mail configuration names
      assertTrue(Program.sql("Select Contenido From sicop_distribuidor_demo.Correos" + id).contains("src=\"http://t39.example/email/image-"));
      // Part 1 of the multipart is the attachment uploaded under the TemporalId.
      BodyPart attachment = ((MimeMultipart) mail.getContent()).getBodyPart(1);
      assertEquals("t39p5.txt", attachment.getFileName());
      assertEquals("Cotizacion", GreenMailUtil.getBody(attachment));
      // The attachment table stores a URL per file, and fetching it returns the uploaded bytes.
      String url = Program.sql("Select URL From sicop_distribuidor_demo.CorreosArchivosAdjuntos" + id);
      assertEquals("Cotizacion", HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body());
    }
    finally
    {
      Program.sql("Delete From sicopbdc.Configuracion Where Proceso = 'getImagen'");
      smtp.stop();
    }
  }

  @Test
  void failedMicrosoftSendRecordsNoFollowUp() throws Exception
  {
    Program program = new Program();
    // Prospect, user and account share one id; the prospect's address is the lowercase id at the
    // test domain.
    String id = "H3MS" + System.currentTimeMillis() % 100000, db = "sicop_distribuidor_demo.", mail = id.toLowerCase() + "@ejemplo.mx";

    Program.copyUser(id, id + "@caldedex.local");
    Program.sql("Insert Ignore Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values ('H3MSSRV', 'sicopbdc')");
    // An SSO account with no SMTP server fields, so the send goes through the AzureAD setting.
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, IdServidorCorreo, Activo, SSO) Values (?, ?, 'H3 Cuenta', 'h3ms@ejemplo.mx', 'H3MSSRV', 1, '1')", id, id);
    Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Registro, eMail) Values (?, 'Carta', 'Prospecto', ?, Now(), Now(), ?)", id, id, mail);
    // EnvioCorreo names port 1 on the local machine, so the send fails; finally deletes both rows.
    Program.sql("Replace Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('AzureAD', 'HabilitarCorreo', '1'), ('AzureAD', 'EnvioCorreo', 'http://localhost:1/')");
    try
    {
      program.signIn(id + "@caldedex.local", Program.PASSWORD);
      String composer = program.get("email/manager/compose.html?eMail=" + mail + "&IdProspecto=" + id).body();
      // The response is not checked; the result is read from the tables below.
      program.post("email/manager/insert.html", Program.form(composer, "From", mail, "Subject", "Cotizacion", "eMailEditor", "<p>Hola</p>"));
    }
    finally
    {
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'AzureAD'");
    }
    // The mail row is kept with its subject even though the send failed.
    assertEquals("Cotizacion", Program.sql("Select Asunto From " + db + "Correos" + id));
    // A failed send writes no follow-up for the prospect.
    assertEquals("0", Program.sql("Select Count(*) From " + db + "Seguimientos Where IdProspecto = ?", id));
  }
}
