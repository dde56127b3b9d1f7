/*
 * Checks the mail accounts monitor and its mail test. The first test logs three entries for one
 * account and expects the index to count two errors and the summary to show the account's data and
 * error type. The second runs a small SMTP server on a loopback socket that offers STARTTLS but
 * refuses it, then posts the mail test form twice: with STARTTLS the refusal message comes back,
 * without it the mail is accepted.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The mail accounts monitor: the month's connection errors counted per mail account of the dealer, and an account's summary with its error type; an account's mail test (Probar mail) with and without STARTTLS. */
class MonitorCuentasDeCorreoTest
{
  @Test
  void errorsAreCountedPerAccount() throws Exception
  {
    Program program = new Program();
    String id = "T04B" + (System.nanoTime() % 1000000);

    // Today the account timed out once and was refused its login once; a third entry is no error.
    for (String detalle : new String[] { "Read timed out", "AUTHENTICATE failed: login refused", "Mensaje enviado" })
      Program.sql("Insert Into sicopbdc.ReporteBitacoraCuentasCorreo (DetalleVista, IdCuentaCorreo, Nombre, eMail, ServidorSMTP, PuertoSMTP, ServidorPOP, PuertoPOP, IdDistribuidor, User, idusuario, Registro) "
          + "Values (?, ?, ?, ?, 'smtp.example.com', '587', 'pop.example.com', '995', 'DEM001', ?, ?, Now())", detalle, id, "Cuenta " + id, id + "@example.com", "u" + id, "DEM001" + id);

    program.signIn(Program.USER, Program.PASSWORD);
    // The index lists the month's errors, and the entries were logged today.
    HttpResponse<String> index = program.get("monitor/cuentasdecorreo/index.html");
    assertEquals(200, index.statusCode());
    // IdEjecutivo, Clave, Nombre, Email, Errores
    assertEquals(List.of("DEM001" + id, id, "Cuenta " + id, id + "@example.com", "2"), Program.row(index.body(), ">" + id + "<").subList(0, 5));

    // The summary is flattened by removing tags and collapsing whitespace, so its labels and
    // values match as one run of text.
    String summary = program.get("monitor/cuentasdecorreo/summary.html?IdCuentaCorreo=" + id).body().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    assertTrue(summary.contains("Detalle de la Cuenta: Cuenta " + id + " eMail: " + id + "@example.com Servidor SMTP: smtp.example.com Puerto SMTP: 587 "
        + "Servidor POP: pop.example.com Puerto POP: 995 Usuario: u" + id + " Error en la cuenta"), summary);
  }

  /**
   * Port 0 lets the system choose a free port, and the server listens only on the loopback
   * address.
   */
  @Test
  void mailTestUsesStartTlsWhenChosen() throws Exception
  {
    // An SMTP server that offers STARTTLS but refuses it (454), and takes a mail sent without it.
    try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
    {
      // Serves one connection at a time until the server socket is closed; closing it makes accept
      // throw, and the empty catch lets the loop see the closed socket and stop.
      Thread smtp = new Thread(() -> {
        while (!server.isClosed())
          try (Socket client = server.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
              PrintStream out = new PrintStream(client.getOutputStream(), true))
          {
            // The greeting is sent before any command is read, as SMTP requires of a server.
            out.print("220 prueba\r\n");
            // True while the message body is being received after DATA.
            boolean data = false;
            // Every reply is flushed once its line has been handled; the loop ends when the client
            // closes the connection.
            for (String line; (line = in.readLine()) != null; out.flush())
            {
              if (data)
                out.print((data = !line.equals(".")) ? "" : "250 ok\r\n");
              else
                out.print(line.startsWith("EHLO") ? "250-prueba\r\n250 STARTTLS\r\n" : line.equals("STARTTLS") ? "454 TLS not available\r\n"
                    : (data = line.equals("DATA")) ? "354 go\r\n" : line.equals("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
            }
          }
          catch (IOException e)
          {
          }
      });
      // A daemon thread cannot keep the JVM alive if it is still blocked when the test ends.
      smtp.setDaemon(true);
      smtp.start();

      Program program = new Program();
      program.signIn(Program.USER, Program.PASSWORD);
      // The form page of an existing executive supplies the remaining fields that Program.form
      // posts alongside the given server, port and STARTTLS values.
      String form = program.get("monitor/cuentasdecorreo/correo.html?IdEjecutivo=DEM001001").body();
      String port = String.valueOf(server.getLocalPort());
      String tls = program.post("monitor/cuentasdecorreo/email.html", Program.form(form, "ServidorSMTP", "127.0.0.1", "PuertoSMTP", port, "STARTTLS", "1")).body();
      // With STARTTLS chosen, the server's 454 reply has to appear in the error message.
      assertTrue(tls.contains("La cuenta ha sido configurada incorrectamente. - MENSAJE DE ERROR: 454 TLS not available"), tls);
      // With STARTTLS off, the plain exchange runs through DATA and the mail is accepted.
      String plain = program.post("monitor/cuentasdecorreo/email.html", Program.form(form, "ServidorSMTP", "127.0.0.1", "PuertoSMTP", port, "STARTTLS", "0")).body();
      assertTrue(plain.contains("La cuenta ha sido configurada correctamente."), plain);
    }
  }
}
