/*
 * Drives sign-in through Program: the login page, the text the verify call answers with, the
 * workspace and desktop behind the session, sign-out, and two single sign-on redirects turned on
 * by AzureAD rows in the dealer's Configuracion table. A page that still links to login.html is
 * read as having no session. Each test builds its own Program, and the sign-on tests delete their
 * AzureAD rows in finally so other sign-ins take the plain path.
 */
package com.caldedex.web.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** LoginPage, its login call (verify.xml), the workspace it leads to, and LogoutPage. */
class SignInTest
{
  @Test
  void seedUserSignsInAndReachesTheWorkspace() throws Exception
  {
    Program program = new Program();
    HttpResponse<String> login = program.get("login.html");

    assertEquals(200, login.statusCode());
    assertTrue(login.body().contains("doCompatibilityLogin"), login.body());

    HttpResponse<String> verify = program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(verify.body().contains("Acceso concedido"), verify.body());
    assertTrue(verify.body().contains("/index.html"), verify.body());

    HttpResponse<String> workspace = program.get("workspace.html");

    assertEquals(200, workspace.statusCode());
    assertTrue(workspace.body().contains("Escritorio"), workspace.body());
    assertFalse(workspace.body().contains("login.html"), workspace.body());
    // A stored last-access value that begins with the current year shows that sign-in wrote the
    // access date. A null read fails the assertion rather than throwing.
    String last = Program.sql("Select UltimaFechaDeAcceso From sicopbdc.Usuarios Where eMail = ?", Program.USER);
    assertTrue(last != null && last.startsWith(String.valueOf(java.time.Year.now().getValue())), last);
  }

  @Test
  void wrongPasswordAndEmptyUserAreRefused() throws Exception
  {
    Program program = new Program();

    // The two attempts are a known user with a wrong password, and both fields empty. They run on
    // one Program, so each must leave workspace.html pointing back to login.html.
    for (String[] attempt : new String[][] { { Program.USER, "wrong" }, { "", "" } })
    {
      HttpResponse<String> verify = program.signIn(attempt[0], attempt[1]);

      assertTrue(verify.body().contains("Los datos proporcionados no son validos"), verify.body());
      assertFalse(verify.body().contains("Acceso concedido"), verify.body());
      assertTrue(program.get("workspace.html").body().contains("login.html"));
    }
  }

  @Test
  void singleSignOnReceivesThePasswordAsTyped() throws Exception
  {
    Program program = new Program();
    // The key is "T" plus the last eight digits of the millisecond clock, so 1712345678901 gives
    // T45678901, which keeps reruns from reusing a copied user.
    String id = "T" + System.currentTimeMillis() % 100000000;
    String eMail = id + "@caldedex.local";

    Program.copyUser(id, eMail);
    program.signIn(eMail, Program.PASSWORD);
    // The new password holds an ampersand, so the redirect checked below must percent-encode it.
    program.post("changepassword.html", "PasswordActual", Program.PASSWORD, "Password", "Nueva&2026x", "Confirmacion", "Nueva&2026x");
    // The sign-on rows go in only after the password change, so that change's sign-in took the
    // plain path.
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('AzureAD', 'HabilitarSSO', '1'), ('AzureAD', 'LoginURL', 'http://127.0.0.1/sso')");
    try
    {
      // A fresh Program starts without the first session's cookies.
      HttpResponse<String> verify = new Program().signIn(eMail, "Nueva&2026x");

      // In the expected link the at sign becomes %40 and the ampersand %26. The closing quote
      // proves the link ends right after the password.
      assertTrue(verify.body().contains("http://127.0.0.1/sso?IdDistribuidor=DEM001&eMailSeekop=" + id + "%40caldedex.local&PasswordSeekop=Nueva%262026x'"), verify.body());
    }
    finally
    {
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'AzureAD'");
    }
  }

  /** The mailbox of an account that signs on elsewhere, when the sign-on service answers 0, hands the user to the sign-on page with the e-mail as it is. */
  @Test
  void mailboxSendsTheEMailToTheSignOnPageAsItIs() throws Exception
  {
    Program program = new Program();
    String id = "T" + System.currentTimeMillis() % 100000000;
    String eMail = id + "+crm@caldedex.local";
    // Port 0 lets the system pick a free port, which is read back when the validation URL is
    // stored.
    HttpServer validacion = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    validacion.createContext("/", exchange -> {
      // The stub answers every request with codigo "0".
      byte[] body = "{\"codigo\":\"0\",\"mensaje\":\"Sin sesion\"}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    validacion.start();

    Program.copyUser(id, eMail);
    // The mailbox account is tied to the copied user and flagged SSO '1', which sends its mailbox
    // page through the validation service.
    Program.sql("Insert Into sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, IdServidorCorreo, Activo, SSO) Values (?, ?, 'SSO', ?, 'DEM001SC1', 1, '1')", id, id, eMail);
    Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('AzureAD', 'HabilitarValidacion', '1'), ('AzureAD', 'validarURL', ?), ('AzureAD', 'LoginURL', 'http://127.0.0.1/sso')",
        "http://127.0.0.1:" + validacion.getAddress().getPort() + "/");
    try
    {
      program.signIn(eMail, Program.PASSWORD);
      String mailbox = program.get("gmail/manager/index.html").body();

      // The plus sign must arrive as %2B, not as a space. The password value after PasswordSeekop=
      // is not checked.
      assertTrue(mailbox.contains("sso?IdDistribuidor=DEM001&eMailSeekop=" + id + "%2Bcrm%40caldedex.local&PasswordSeekop="), mailbox);
    }
    finally
    {
      // stop(0) closes the stub at once, before the configuration rows go.
      validacion.stop(0);
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'AzureAD'");
    }
  }

  @Test
  void signOutEndsTheSession() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    assertFalse(program.get("workspace.html").body().contains("login.html"));

    HttpResponse<String> logout = program.get("logout.html");

    // The logout answer points to index.html, and the next workspace request has lost the session.
    assertTrue(logout.body().contains("index.html"), logout.body());
    assertTrue(program.get("workspace.html").body().contains("login.html"));
  }

  @Test
  void eachApplicationOfTheMenuOpensItsFirstPage() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    String desktop = program.get("index.html").body();

    assertTrue(desktop.contains("/applications.html") && desktop.contains("/reports.html"), desktop);
    // isApplications=1 picks the applications menu, and without it the reports menu answers.
    assertTrue(program.get("findapplications.xml?isApplications=1").body().contains("applications.html"));
    assertTrue(program.get("findapplications.xml").body().contains("reports.html"));

    List<String> pages = new ArrayList<>();
    // Captures each link's path without its leading slash, taken from the fourth argument of every
    // openDesktopPage call.
    Matcher page = Pattern.compile("top\\.openDesktopPage\\(window, this, '[^']*', '/([^']*)'").matcher(program.get("applications.html").body());
    while (page.find())
      pages.add(page.group(1));
    // Both sides are sorted lists, so order does not matter but repeated entries do: the menu must
    // hold each DEMAPP application's Ubicacion exactly once.
    assertEquals(List.of(Program.sql("Select Group_Concat(Ubicacion Order By Ubicacion) From sicopbdc.Aplicaciones Where IdAplicacion Like 'DEMAPP%'").split(",")),
        pages.stream().sorted().toList());

    List<String> errors = new ArrayList<>();
    // The handler on the root logger collects records at SEVERE or above, so a page that logs an
    // error while still answering 200 fails the test.
    Handler logged = new Handler()
    {
      @Override
      public void publish(LogRecord record)
      {
        if (record.getLevel().intValue() >= Level.SEVERE.intValue())
          errors.add(record.getMessage() + " " + record.getThrown());
      }

      @Override
      public void flush()
      {
      }

      @Override
      public void close()
      {
      }
    };
    Logger.getLogger("").addHandler(logged);
    try
    {
      for (String url : pages)
      {
        HttpResponse<String> opened = program.get(url);

        assertEquals(200, opened.statusCode(), url);
        // The error list is checked after each page, so the first failing URL is the one named.
        assertEquals(List.of(), errors, url);
      }
    }
    finally
    {
      // Removing the handler in finally keeps it from catching other tests' records.
      Logger.getLogger("").removeHandler(logged);
    }

    String reports = program.get("reports.html").body();

    // The reports menu lists the sales analysis but not the duplicate prospects report.
    assertTrue(reports.contains("An\u00e1lisis de ventas") && !reports.contains("Prospectos duplicados"), reports);
  }
}
