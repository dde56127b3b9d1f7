/*
 * Exercises the mail account pages through Program. The first test lists, updates and blocks a
 * seeded account, checking each step in the table. The second checks that the add form posts to
 * insert.html. The third lets the listing create an account for a fresh user, points that account
 * at a local GreenMail SMTP server through update.html, and sends a mail as that user.
 */
package com.caldedex.web.pages.email.accounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;

/** Mail accounts: an account is listed (index.html), edited (update.html) and blocked (delete.html). */
class CuentasDeCorreoTest
{
  @Test
  void accountIsListedEditedAndBlocked() throws Exception
  {
    Program program = new Program();
    String id = "T16CC1";
    String table = "sicopbdc.CuentasDeCorreo";

    // Fixed id, so the row from an earlier run is deleted first.
    Program.sql("Delete From " + table + " Where IdCuentaCorreo = ?", id);
    Program.sql("Insert Into " + table + " (IdCuentaCorreo, IdUsuario, Nombre, eMail, ServidorPOP, PuertoPOP, ServidorSMTP, PuertoSMTP, Activo) "
        + "Values (?, 'DEM001001', 'Cuenta T16', 't16@ejemplo.mx', 'pop.ejemplo.mx', '110', 'smtp.ejemplo.mx', '25', 1)", id);
    program.signIn(Program.USER, Program.PASSWORD);

    String index = program.get("email/accounts/index.html").body();
    assertTrue(index.contains(id) && index.contains("Cuenta T16"), index);

    String edit = program.get("email/accounts/edit.html?IdCuentaCorreo=" + id).body();
    assertTrue(edit.contains("t16@ejemplo.mx"), edit);
    String updated = program.post("email/accounts/update.html", "IdCuentaCorreo", id, "Nombre", "Cuenta T16", "eMail", "t16b@ejemplo.mx", "Activo", "1",
        "ServidorPOP", "pop.ejemplo.mx", "ServidorSMTP", "smtp2.ejemplo.mx", "User", "t16", "Password", "", "PuertoPOP", "995", "PuertoSMTP", "587").body();
    // The body of update.html is the failure message, so a refused update shows its answer.
    assertEquals("smtp2.ejemplo.mx", Program.sql("Select ServidorSMTP From " + table + " Where IdCuentaCorreo = ?", id), updated);
    assertEquals("587", Program.sql("Select PuertoSMTP From " + table + " Where IdCuentaCorreo = ?", id));
    assertEquals("t16b@ejemplo.mx", Program.sql("Select eMail From " + table + " Where IdCuentaCorreo = ?", id));

    // Blocking sets Activo to 0; the row stays, which is why it can still be read.
    program.get("email/accounts/delete.html?IdCuentaCorreo=" + id);
    assertEquals("0", Program.sql("Select Activo From " + table + " Where IdCuentaCorreo = ?", id));
  }

  /** The add form offers its Guardar, which posts the new account to insert.html. */
  @Test
  void addFormCanBeSaved() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);

    String add = program.get("email/accounts/add.html").body();

    assertTrue(add.contains("email/accounts/insert.html"), add);
  }

  /** A user of the dealer's database without a mail account gets one, named after its executive, when the list opens; set on the mail server, it sends. */
  @Test
  void userWithoutAccountGetsOneWhenListedAndSends() throws Exception
  {
    Program program = new Program();
    String id = "H3CC" + (System.nanoTime() % 100000);
    // The dynamic port keeps this server from clashing with one on a fixed port, and without
    // authentication any user and password are accepted.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

    Program.copyUser(id, id + "@ejemplo.mx");
    // copyUser also gives the user an executive under the same id, whose name the listing uses for
    // the new account.
    Program.sql("Update sicop_distribuidor_demo.Ejecutivos Set Nombre = 'Cuenta', Paterno = ?, Materno = 'Nueva' Where IdEjecutivo = ?", id, id);
    program.signIn(Program.USER, Program.PASSWORD);

    String index = program.get("email/accounts/index.html").body();

    String cuenta = Program.sql("Select IdCuentaCorreo From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id);
    // The created account gets a ten-digit id and the user's own e-mail.
    assertTrue(cuenta != null && cuenta.matches("[0-9]{10}"), cuenta);
    assertEquals(id + "@ejemplo.mx", Program.sql("Select eMail From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id));
    assertTrue(index.contains("Cuenta " + id + " Nueva"), index);
    // Opening the list again must not create a second account; the count stays 1.
    program.get("email/accounts/index.html");
    assertEquals("1", Program.sql("Select Count(*) From sicopbdc.CuentasDeCorreo Where IdUsuario = ?", id));

    smtp.start();
    try
    {
      // Points the account's SMTP server at the local server and its port.
      program.post("email/accounts/update.html", "IdCuentaCorreo", cuenta, "Nombre", "Cuenta " + id, "eMail", id + "@ejemplo.mx", "Activo", "1",
          "ServidorPOP", "127.0.0.1", "ServidorSMTP", "127.0.0.1", "User", id + "@ejemplo.mx", "Password", "secreto", "PuertoPOP", "110", "PuertoSMTP", String.valueOf(smtp.getSmtp().getPort()));
      // A separate session signed in as the new user, since the account belongs to that user.
      Program sender = new Program();
      sender.signIn(id + "@ejemplo.mx", Program.PASSWORD);
      String sent = sender.post("email/manager/insert.html", "IdCuentaCorreo", cuenta, "From", "luis.h3@ejemplo.mx", "CC", "", "CCO", "", "Subject", "Cuenta " + id,
          "eMailEditor", "<p>Hola</p>", "Responder", "0", "isNewMail", "true").body();
      // Waits up to 5000 ms for one message, with the sender's answer as the failure message.
      assertTrue(smtp.waitForIncomingEmail(5000, 1), sent);
      assertEquals("Cuenta " + id, smtp.getReceivedMessages()[0].getSubject());
    }
    finally
    {
      // Stops the server whether or not the send succeeded.
      smtp.stop();
    }
  }
}
