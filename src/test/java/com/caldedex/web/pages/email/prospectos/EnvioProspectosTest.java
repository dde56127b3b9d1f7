/*
 * Exercises the prospect mailing pages against a GreenMail SMTP server that runs inside the test
 * on a free port. Before each test, the seed deletes rows left by earlier runs under fixed keys,
 * then inserts a mail server row and one prospect. The prospect is owned by the demo user, has car
 * T16AUTO and a first contact one day back. The account row pointing at the local server is
 * inserted inside each test, so each test chooses its password or port. Results are checked
 * through the messages GreenMail received and through rows in the user's mail table, the follow-up
 * table and the account log.
 */
package com.caldedex.web.pages.email.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mail to the dashboard's prospects (email/prospectos/index.html, send.html): the list of the user's recent prospects, then the compose form posted with its own controls (the editor's text): one mail to each through the user's SMTP account. */
class EnvioProspectosTest
{
  /**
   * Schema prefix that ends in a dot, placed directly before each table name in the SQL strings.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  /**
   * A dynamic port means the port is only known after start, so the account rows read it back
   * through getSmtp().getPort() instead of assuming one.
   */
  private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
  private Program program;

  @BeforeEach
  void seed() throws Exception
  {
    program = new Program();
    smtp.start();
    // The GreenMail login matches the account's address and the password 'secreto'; an account
    // stored with any other password fails authentication, which
    // refusedSendIsLoggedForTheAccountAndShown relies on.
    smtp.setUser("t16ep@ejemplo.mx", "t16ep@ejemplo.mx", "secreto");
    // These rows use fixed keys, so leftovers from a previous run are removed first, or the
    // inserts below would collide.
    Program.sql("Delete From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo In ('T16EP1', 'T16SC1')");
    Program.sql("Delete From sicopbdc.servidorescorreo Where IdServidorCorreo = 'T16SRVP'");
    Program.sql("Delete From sicopbdc.bitacoracuentasdecorreo Where IdCuentaCorreo = 'T16EP1'");
    Program.sql("Insert Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values ('T16SRVP', 'sicopbdc')");
    // Follow-ups and business-type rows are deleted before the prospects they point to.
    Program.sql("Delete From " + DB + "Seguimientos Where IdProspecto In ('T16EPRO1', 'T16EPRO2')");
    Program.sql("Delete From " + DB + "ProspectosTipoNegocio Where IdProspecto In ('T16EPRO1', 'T16EPRO2')");
    Program.sql("Delete From " + DB + "Prospectos Where IdProspecto In ('T16EPRO1', 'T16EPRO2')");
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, eMailOficina, IdPropietario) "
        + "Values ('T16EPRO1', 'Rosa', '', 'T16', 'Envio', 'rosa.t16@ejemplo.mx', '', 'DEM001001')");
    // A first contact one day ago keeps the prospect inside the list's recent window, and its
    // IdAuto matches the RowFilterId that signInAndList requests.
    Program.sql("Insert Into " + DB + "ProspectosTipoNegocio (IdProspecto, PrimerContacto, IdAuto) Values ('T16EPRO1', Now() - Interval 1 Day, 'T16AUTO')");
  }

  @AfterEach
  void stop() throws Exception
  {
    // JUnit makes a new instance per test method, so each test gets its own GreenMail, and
    // stopping it here frees its port.
    smtp.stop();
  }

  /** The user's account on this machine's SMTP server, with the given password, then the list as the dashboard opens it. */
  private String signInAndList(String password) throws Exception
  {
    // The two bind values are the password under test and the server's port as text.
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, IdServidorCorreo, Activo) "
        + "Values ('T16EP1', 'DEM001001', 'T16 Cuenta', 't16ep@ejemplo.mx', ?, '127.0.0.1', ?, '0', 'T16SRVP', 1)", password, String.valueOf(smtp.getSmtp().getPort()));
    program.signIn(Program.USER, Program.PASSWORD);
    // the dashboard's drill-down: prospects of the last 15 days (P1) of car T16AUTO
    return program.get("email/prospectos/index.html?ColFilterId=ColP1&RowFilterId=T16AUTO").body();
  }

  @Test
  void listedProspectsGetTheMailAndAFollowUp() throws Exception
  {
    // another user's prospect with the same address: the follow-up still takes the user's own prospect's data
    Program.sql("Delete From " + DB + "Prospectos Where IdProspecto = 'T16EPRO0'");
    // Owned by DEM001999, this prospect stays out of the user's list but shares Rosa's address;
    // the Contacto check at the end shows the follow-up was built from T16EPRO1.
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, Materno, eMail, IdPropietario) Values ('T16EPRO0', 'Otra', 'T16', 'Ajena', 'rosa.t16@ejemplo.mx', 'DEM001999')");
    String index = signInAndList("secreto");
    // The double space comes from the empty SegundoNombre placed between Nombre and Paterno in the
    // list.
    assertTrue(index.contains("Rosa  T16 Envio"), index);
    assertTrue(index.contains("email/prospectos/send.html"), index);

    // nanoTime makes the subject unique per run, so the counts on the mail and follow-up tables
    // match only this run's rows.
    String subject = "T16 Promocion " + System.nanoTime();
    // Program.form reuses the list page's own controls and overrides Subject and Descripcion.
    program.post("email/prospectos/send.html", Program.form(index, "Subject", subject, "Descripcion", "<p>Hola, tenemos tu auto</p>"));

    smtp.waitForIncomingEmail(5000, 1);
    MimeMessage[] sent = smtp.getReceivedMessages();
    // Only one message arrives: the other user's prospect is not mailed, even though it has the
    // same address.
    assertEquals(1, sent.length);
    assertEquals(subject, sent[0].getSubject());
    assertEquals("rosa.t16@ejemplo.mx", sent[0].getAllRecipients()[0].toString());
    assertTrue(GreenMailUtil.getBody(sent[0]).contains("<p>Hola, tenemos tu auto</p>"));
    // The sent copy is stored in the user's own mail table, whose name ends in the user id.
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "CorreosDEM001001 Where Asunto = ? And Email = 'rosa.t16@ejemplo.mx' And Bandeja = 1", subject));
    // The follow-up's Observaciones ends with "Asunto: " plus the subject, so the Like pattern
    // needs a wildcard only at the front.
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "Seguimientos Where IdProspecto = 'T16EPRO1' And Observaciones Like ?", "%Asunto: " + subject));
    // In the follow-up's Contacto the names are joined with single spaces, unlike the list's
    // rendering.
    assertEquals("Rosa T16 Envio", Program.sql("Select Contacto From " + DB + "Seguimientos Where IdProspecto = 'T16EPRO1'"));
  }

  /** A file uploaded with the form's TemporalId goes with the mail to each listed prospect. */
  @Test
  void uploadedFileIsAttachedForEveryProspect() throws Exception
  {
    // A second prospect with the same car and date makes the list hold two recipients.
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, eMailOficina, IdPropietario) "
        + "Values ('T16EPRO2', 'Luis', '', 'T16', 'Adjunto', 'luis.t16@ejemplo.mx', '', 'DEM001001')");
    Program.sql("Insert Into " + DB + "ProspectosTipoNegocio (IdProspecto, PrimerContacto, IdAuto) Values ('T16EPRO2', Now() - Interval 1 Day, 'T16AUTO')");
    String index = signInAndList("secreto");
    // Group 1 captures the whole upload path, and group 2 the TemporalId, which may be negative;
    // only group 1 is used here.
    Matcher upload = Pattern.compile("(email/manager/upload.html\\?TemporalId=(-?\\d+))").matcher(index);
    assertTrue(upload.find(), index);
    assertEquals(200, program.upload(upload.group(1), "eMailAttachments", "t16.txt", "Cotizacion".getBytes(StandardCharsets.UTF_8)).statusCode());

    // RequestFileName names the uploaded file that goes with each mail.
    String sent = program.post("email/prospectos/send.html", Program.form(index, "Subject", "T16 Adjunto", "Descripcion", "<p>Hola</p>", "RequestFileName", "t16.txt")).body();

    // One message per listed prospect, so two are awaited.
    assertTrue(smtp.waitForIncomingEmail(5000, 2), sent);
    for (MimeMessage mail : smtp.getReceivedMessages())
    {
      // Part 0 of the multipart holds the text and part 1 the file.
      BodyPart attachment = ((MimeMultipart) mail.getContent()).getBodyPart(1);
      assertEquals("t16.txt", attachment.getFileName());
      assertEquals("Cotizacion", GreenMailUtil.getBody(attachment));
    }
  }

  @Test
  void refusedSendIsLoggedForTheAccountAndShown() throws Exception
  {
    // A password that GreenMail does not accept, so the SMTP login is refused.
    String index = signInAndList("equivocada");

    String sent = program.post("email/prospectos/send.html", Program.form(index, "Subject", "T16 Rechazado", "Descripcion", "<p>Hola</p>")).body();

    assertTrue(sent.contains("email/manager/error.html"), sent);
    assertEquals(0, smtp.getReceivedMessages().length);
    // The log row for the account records the authentication failure text.
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.bitacoracuentasdecorreo Where IdCuentaCorreo = 'T16EP1' And Detalle Like '%Authentication%'"));
    // A refused send writes no follow-up for the prospect.
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "Seguimientos Where IdProspecto = 'T16EPRO1'"));
  }

  /** A mail server that does not answer: the error, whose text holds an apostrophe, is logged for the account. */
  @Test
  void unreachableServerIsLoggedForTheAccount() throws Exception
  {
    // Binding port 0 yields a free port, and closing the socket at once leaves nothing listening
    // there.
    int closed;
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
    {
      closed = socket.getLocalPort();
    }
    // The account is inserted here rather than through signInAndList, which would store
    // GreenMail's port.
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, IdServidorCorreo, Activo) "
        + "Values ('T16EP1', 'DEM001001', 'T16 Cuenta', 't16ep@ejemplo.mx', 'secreto', '127.0.0.1', ?, '0', 'T16SRVP', 1)", String.valueOf(closed));
    program.signIn(Program.USER, Program.PASSWORD);
    String index = program.get("email/prospectos/index.html?ColFilterId=ColP1&RowFilterId=T16AUTO").body();

    String sent = program.post("email/prospectos/send.html", Program.form(index, "Subject", "T16 Sin servidor", "Descripcion", "<p>Hola</p>")).body();

    assertTrue(sent.contains("email/manager/error.html"), sent);
    // The doubled quote is SQL's escape for the apostrophe in "Couldn't", which shows that error
    // text containing one was stored.
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.bitacoracuentasdecorreo Where IdCuentaCorreo = 'T16EP1' And Detalle Like '%Couldn''t connect%'"));
  }
}
