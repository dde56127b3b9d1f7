/*
 * Starts a GreenMail SMTP server on a free port for each test, and seeds a mail-server row and a
 * prospect owned by DEM001001. `signInWithAccount` adds the executive's account pointing at that
 * server with a given password, then opens the compose form. GreenMail's user has the password
 * "secreto", so that password lets the send through and "equivocada" makes authentication fail.
 * `cleanUp` runs before seeding and after each test, deleting the fixed ids. The tests check a
 * delivered, stored and followed-up mail, a follow-up that goes to the user's own prospect, and a
 * refused send that is logged and shown.
 */
package com.caldedex.web.pages.call.center.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The call centre's mail (call/center/email/index.html, send.html): the compose form of the executive's account, posted with its own controls (the editor's text), then one mail through its SMTP server, stored in the user's mail tables with a follow-up for the prospect. */
class EnvioCallCenterTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  /**
   * A dynamic port avoids clashes with other listeners; the port actually bound is read back when
   * the account is inserted.
   */
  private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
  private Program program;

  @BeforeEach
  void seed() throws Exception
  {
    program = new Program();
    smtp.start();
    // The account's e-mail doubles as GreenMail's login, so the account's password decides whether
    // SMTP authentication succeeds.
    smtp.setUser("t13cc@ejemplo.mx", "t13cc@ejemplo.mx", "secreto");
    // Cleaning up first removes rows an interrupted run may have left, which would otherwise clash
    // with the inserts.
    cleanUp();
    // the executive's data take the last account joined to a mail server: leave only this one
    Program.sql("Delete From sicopbdc.CuentasDeCorreo Where IdUsuario = 'DEM001001' And IdServidorCorreo Like 'T%'");
    // The server row that the account joins through IdServidorCorreo.
    Program.sql("Insert Into sicopbdc.servidorescorreo (IdServidorCorreo, Pool) Values ('T13SRV', 'sicopbdc')");
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, eMailOficina, IdPropietario) "
        + "Values ('T13CCPRO1', 'Lucia', '', 'T13', 'Llamada', 'lucia.t13@ejemplo.mx', '', 'DEM001001')");
  }

  @AfterEach
  void stop() throws Exception
  {
    smtp.stop();
    cleanUp();
  }

  /** The executive's account on this machine's SMTP server, with the given password, then the compose form. */
  private String signInWithAccount(String password) throws Exception
  {
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, IdServidorCorreo, Activo) "
        + "Values ('T13CC1', 'DEM001001', 'T13 Cuenta', 't13cc@ejemplo.mx', ?, '127.0.0.1', ?, '0', 'T13SRV', 1)", password, String.valueOf(smtp.getSmtp().getPort()));
    program.signIn(Program.USER, Program.PASSWORD);
    return program.get("call/center/email/index.html").body();
  }

  /**
   * Deletes only rows keyed by this class's fixed ids, the account's log and the prospect's
   * follow-ups included.
   */
  private static void cleanUp() throws Exception
  {
    Program.sql("Delete From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = 'T13CC1'");
    Program.sql("Delete From sicopbdc.servidorescorreo Where IdServidorCorreo = 'T13SRV'");
    Program.sql("Delete From sicopbdc.bitacoracuentasdecorreo Where IdCuentaCorreo = 'T13CC1'");
    Program.sql("Delete From " + DB + "Seguimientos Where IdProspecto = 'T13CCPRO1'");
    Program.sql("Delete From " + DB + "Prospectos Where IdProspecto = 'T13CCPRO1'");
  }

  @Test
  void mailIsSentStoredAndFollowedUp() throws Exception
  {
    String index = signInWithAccount("secreto");
    assertTrue(index.contains("call/center/email/send.html"), index);

    String subject = "T13 Llamada " + System.nanoTime();
    // The field named From carries the prospect's address, which the assertions then find as the
    // message's recipient.
    program.post("call/center/email/send.html", Program.form(index, "From", "lucia.t13@ejemplo.mx", "Subject", subject, "Descripcion", "<p>Gracias por atender la llamada</p>"));

    // Waits up to 5000 ms for one message before reading what arrived.
    smtp.waitForIncomingEmail(5000, 1);
    MimeMessage[] sent = smtp.getReceivedMessages();
    assertEquals(1, sent.length);
    assertEquals(subject, sent[0].getSubject());
    assertEquals("lucia.t13@ejemplo.mx", sent[0].getAllRecipients()[0].toString());
    // The sender is the account's address, not the prospect's.
    assertEquals("t13cc@ejemplo.mx", ((InternetAddress) sent[0].getFrom()[0]).getAddress());
    assertTrue(GreenMailUtil.getBody(sent[0]).contains("<p>Gracias por atender la llamada</p>"));
    // The sent mail is stored in the user's own mail table, whose name ends in the user id, with
    // Bandeja 1 and this account's id.
    String idCorreo = Program.sql("Select IdCorreo From " + DB + "CorreosDEM001001 Where Asunto = ? And Email = 'lucia.t13@ejemplo.mx' And Bandeja = 1 And IdCuentaCorreo = 'T13CC1'", subject);
    assertTrue(idCorreo != null && !idCorreo.isEmpty(), "mail row");
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "CorreosDireccionesDEM001001 Where IdCorreo = ? And eMail = 'lucia.t13@ejemplo.mx'", idCorreo));
    // The follow-up is tied to the mail through IdProceso equal to the mail's id. It must be
    // marked successful, and its observations must end with the prospect's name and the subject.
    String idSeguimiento = Program.sql("Select IdSeguimiento From " + DB + "Seguimientos Where IdProspecto = 'T13CCPRO1' And IdProceso = ? And Exitosa <> 0 And Observaciones Like ?", idCorreo, "%Lucia T13 Llamada, Asunto: " + subject);
    assertTrue(idSeguimiento != null && !idSeguimiento.isEmpty(), "follow-up");
    // The user's mail-prospect table links the stored mail to that follow-up.
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "CorreosProspectosDEM001001 Where IdCorreo = ? And IdSeguimiento = ?", idCorreo, idSeguimiento));
  }

  @Test
  void followUpGoesToTheUsersOwnProspect() throws Exception
  {
    // another user's prospect with the same mail, first in the IdProspecto order
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, eMail, eMailOficina, IdPropietario) "
        + "Values ('T13CCPRO0', 'Otra', '', 'T13', 'Ajena', 'lucia.t13@ejemplo.mx', '', 'DEM001999')");
    try
    {
      String index = signInWithAccount("secreto");
      program.post("call/center/email/send.html", Program.form(index, "From", "lucia.t13@ejemplo.mx", "Subject", "T13 Propio", "Descripcion", "<p>Hola</p>"));

      // The other owner's prospect gets no follow-up; only DEM001001's own prospect gets one.
      assertEquals("0", Program.sql("Select Count(*) From " + DB + "Seguimientos Where IdProspecto = 'T13CCPRO0'"));
      assertEquals("1", Program.sql("Select Count(*) From " + DB + "Seguimientos Where IdProspecto = 'T13CCPRO1' And Observaciones Like '%Asunto: T13 Propio'"));
    }
    finally
    {
      Program.sql("Delete From " + DB + "Seguimientos Where IdProspecto = 'T13CCPRO0'");
      Program.sql("Delete From " + DB + "Prospectos Where IdProspecto = 'T13CCPRO0'");
    }
  }

  @Test
  void refusedSendIsLoggedForTheAccountAndShown() throws Exception
  {
    // A password that differs from GreenMail's makes the SMTP login fail.
    String index = signInWithAccount("equivocada");

    String sent = program.post("call/center/email/send.html", Program.form(index, "From", "lucia.t13@ejemplo.mx", "Subject", "T13 Rechazado", "Descripcion", "<p>Hola</p>")).body();

    // The response refers to the mail error page.
    assertTrue(sent.contains("email/manager/error.html"), sent);
    assertEquals(0, smtp.getReceivedMessages().length);
    // The refusal is logged against the account with authentication in its detail, nothing is
    // delivered, and no follow-up is written.
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.bitacoracuentasdecorreo Where IdCuentaCorreo = 'T13CC1' And Detalle Like '%Authentication%'"));
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "Seguimientos Where IdProspecto = 'T13CCPRO1'"));
  }
}
