package com.caldedex.web.pages.email.send;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mail composer (email/send/new.html from the mail tree, posting to send.html): a mail with the text typed into its editor, from the user's account through its SMTP server. */
class RedactarTest
{
  private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

  @AfterEach
  void stop()
  {
    smtp.stop();
  }

  @Test
  void composedMailArrives() throws Exception
  {
    Program program = new Program();
    smtp.start();
    smtp.setUser("t31es@ejemplo.mx", "t31es@ejemplo.mx", "secreto");
    Program.sql("Delete From sicopbdc.CuentasDeCorreo Where IdCuentaCorreo = 'T31ES1'");
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Password, ServidorSMTP, PuertoSMTP, STARTTLS, Activo) "
        + "Values ('T31ES1', 'DEM001001', 'T31 Cuenta', 't31es@ejemplo.mx', 'secreto', '127.0.0.1', ?, '0', 1)", String.valueOf(smtp.getSmtp().getPort()));
    program.signIn(Program.USER, Program.PASSWORD);

    String form = program.get("email/send/new.html?IdCuentaCorreo=T31ES1").body();
    assertTrue(form.contains("Para:") && form.contains("CCO:") && form.contains("Asunto:") && form.contains("T31ES1") && form.contains("email/send/send.html"), form);
    // CC and CCO are optional: caldedex.js holds no Enviar back while they are empty
    assertTrue(!Pattern.compile("<input id=\"CCO?\"[^>]*required").matcher(form).find(), form);

    String subject = "T31 Saludo " + System.nanoTime();
    // the form's own controls, the text typed into its editor's control
    Matcher editor = Pattern.compile("class=\"editorcontent\"[^>]*getElementById\\('(\\w+)'\\)").matcher(form);
    assertTrue(editor.find(), form);
    String sent = program.post("email/send/send.html", Program.form(form, "From", "ana.t31@ejemplo.mx", "CC", "beto.t31@ejemplo.mx",
        "Subject", subject, editor.group(1), "<p>Hola, te escribo desde el CRM</p>")).body();

    assertTrue(sent.contains("enviado correctamente"), sent);
    assertTrue(smtp.waitForIncomingEmail(5000, 2));
    MimeMessage mail = smtp.getReceivedMessages()[0];
    assertEquals(subject, mail.getSubject());
    assertEquals("t31es@ejemplo.mx", mail.getFrom()[0].toString());
    assertEquals("ana.t31@ejemplo.mx", mail.getRecipients(Message.RecipientType.TO)[0].toString());
    assertEquals("beto.t31@ejemplo.mx", mail.getRecipients(Message.RecipientType.CC)[0].toString());
    assertTrue(GreenMailUtil.getBody(mail).contains("te escribo desde el CRM"));
  }

  /** The tree's Nuevo posts the controls of the composer open beside it (Para holding the last recipient): the new mail starts with Para empty. */
  @Test
  void newMailStartsWithParaEmpty() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    String open = program.get("email/send/new.html?IdCuentaCorreo=DEM001CC1").body();

    String nuevo = program.post("email/send/new.html", Program.form(open, "From", "ana.t93@ejemplo.mx")).body();
    assertEquals("", Program.control(nuevo, "From"), nuevo);
  }
}
