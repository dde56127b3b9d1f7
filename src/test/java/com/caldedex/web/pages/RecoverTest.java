/*
 * One test covers password recovery without a session, against a local GreenMail SMTP server. It
 * copies a user, starts the server, and stores its port in the Configuracion row that the mail
 * step reads. It then checks that the user's dealer is offered, that the page confirms the mail,
 * and that one message naming the email arrives.
 */
package com.caldedex.web.pages;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The password recovery (recover.html, recoverprocess.html): without a session, mailed from the BDC database's exports sender. */
class RecoverTest
{
  /**
   * A dynamic port avoids clashes, and disabled authentication accepts the mail without
   * credentials; JUnit makes a new instance, and so a new server, for each test.
   */
  private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

  /**
   * Stops the server after each test, even when the test fails.
   */
  @AfterEach
  void stop()
  {
    smtp.stop();
  }

  @Test
  void recoveryIsMailedThroughTheConfiguredServer() throws Exception
  {
    Program program = new Program();
    String id = "T" + System.currentTimeMillis() % 100000000;
    String eMail = id + "@caldedex.local";
    Program.copyUser(id, eMail);
    smtp.start();
    // The port is given twice because the insert and the On Duplicate Key Update each have a
    // placeholder.
    Program.sql("Insert Into sicopbdc.Configuracion (Proceso, Variable, Valor) Values ('ExportacionDirectorio', 'Puerto', ?) On Duplicate Key Update Valor = ?",
        String.valueOf(smtp.getSmtp().getPort()), String.valueOf(smtp.getSmtp().getPort()));

    // The dealers' dependency for the typed email must list DEM001, quoted.
    String dealers = program.post("dependencies/recoverdistribuidores.html", "eMailRecover", eMail, "RequestControlId", "eMailRecover").body();
    assertTrue(dealers.contains("'DEM001'"), dealers);
    // The recover form is fetched with the email in the query, and its fields are posted with
    // DEM001 as the chosen dealer.
    String sent = program.post("recoverprocess.html", Program.form(program.get("recover.html?eMail=" + eMail).body(), "IdDistribuidor", "DEM001")).body();

    assertTrue(sent.contains("El passsword ha sido enviado a la cuenta: " + eMail), sent);
    // Waits up to 5000 ms for one message; it returns false if none arrives in time.
    assertTrue(smtp.waitForIncomingEmail(5000, 1));
    assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("Email: " + eMail));
  }
}
