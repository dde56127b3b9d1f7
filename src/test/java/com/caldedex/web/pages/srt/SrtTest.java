/*
 * Exercises the advanced-filter pages as the demo user. Each action is a post to
 * srt/executeprocess.html whose Proceso field selects the operation, while dealer and shared
 * tables are seeded and checked through Program.sql. Tests that point the server at a local SMS
 * server or a GreenMail SMTP server rewrite configuration rows, then restore or delete them in
 * finally blocks. The concat helper appends a Proceso pair to one shared field list, so the SMS
 * filter is confirmed and then sent with identical conditions.
 */
package com.caldedex.web.pages.srt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.caldedex.web.start.Settings;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import standin.SMSStandIn;

/** The advanced filters (SRT) save the filter built on their page as a search, logging its query for the user. */
class SrtTest
{
  /**
   * The demo dealer's schema, prefixed to table names in the SMS and export tests.
   */
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void savingAFilterStoresTheSearch() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix makes the title unique, so the saved search is found by it.
    String titulo = "Filtro T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    assertEquals(200, program.get("srt/index.html").statusCode());

    // With saveFilter=1, a title and a description, the post stores the search; no conditions are
    // posted.
    HttpResponse<String> guardar = program.post("srt/executeprocess.html", "Proceso", "99", "saveFilter", "1", "Titulo", titulo, "Descripcion", "Prospectos de agenda");

    assertTrue(guardar.body().contains("Se han realizado todas las operaciones satisfactoriamente."), guardar.body());
    String idBusqueda = Program.sql("Select IdBusqueda From sicop_distribuidor_demo.Busquedas Where Titulo = ?", titulo);
    assertNotNull(idBusqueda);
    assertEquals("Prospectos de agenda", Program.sql("Select Descripcion From sicop_distribuidor_demo.Busquedas Where IdBusqueda = ?", idBusqueda));
    // The query log row with Status 2 for that search must name DEM001001 as its user.
    assertEquals("DEM001001", Program.sql("Select IdUsuario From sicop_distribuidor_demo.BitacoraFiltrosAvanzadosQuery Where IdBusqueda = ? And Status = 2", idBusqueda));
  }

  /** Without a title and a description nothing is saved; without a chosen process the user is asked for one. */
  @Test
  void aFilterWithoutTitleOrProcessIsRefused() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    program.get("srt/index.html");

    // An empty title and description must be refused with the fill-in message.
    HttpResponse<String> sinTitulo = program.post("srt/executeprocess.html", "Proceso", "99", "saveFilter", "1", "Titulo", "", "Descripcion", "");
    // Proceso "0" is the unchosen option, answered with the request to pick one.
    HttpResponse<String> sinProceso = program.post("srt/executeprocess.html", "Proceso", "0");

    assertTrue(sinTitulo.body().contains("favor de llenar Título y Descripcion"), sinTitulo.body());
    assertTrue(sinProceso.body().contains("Favor de seleccionar una opción."), sinProceso.body());
    // No search with an empty title may exist afterwards.
    assertNull(Program.sql("Select IdBusqueda From sicop_distribuidor_demo.Busquedas Where Titulo = ''"));
  }

  /** Choosing a process asks the page that the Proceso list names for that process's fields: the executives to reassign to, the SMS templates. */
  @Test
  void choosingAProcessShowsItsFields() throws Exception
  {
    Program program = new Program();

    program.signIn(Program.USER, Program.PASSWORD);
    // The Proceso select's onchange names the page that returns a process's fields; the path is
    // captured without its leading slash so it can be posted like the other pages.
    Matcher proceso = Pattern.compile("<select id=\"Proceso\"[^>]* onchange=\"top\\.silentRequest\\(window, this, '/([^']*)', 'IdDivFragments'\\);\"")
        .matcher(program.get("srt/index.html").body());
    assertTrue(proceso.find());

    // One page answers both processes; ResponseContainerId repeats the div named in the select's
    // silentRequest.
    HttpResponse<String> reasignar = program.post(proceso.group(1), "Proceso", "4", "ResponseContainerId", "IdDivFragments");
    HttpResponse<String> sms = program.post(proceso.group(1), "Proceso", "5", "ResponseContainerId", "IdDivFragments");

    assertEquals(200, reasignar.statusCode());
    assertTrue(reasignar.body().contains("name=\"ColumnsReasignar\""), reasignar.body());
    assertEquals(200, sms.statusCode());
    assertTrue(sms.body().contains("name=\"IdPlantillaSMS\""), sms.body());
  }

  /** The SMS sending is offered only while the dealer's SMS service is active with balance left in its package. */
  @Test
  void smsSendingIsOfferedWithAnActivePackageWithBalance() throws Exception
  {
    Program program = new Program();
    // The package id carries a millisecond suffix so the cleanup deletes only these rows.
    String paquete = "H3SMS" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    try
    {
      // An active SMS configuration for DEM001 whose package starts with a Saldo of '0'.
      Program.sql("Insert Into sicopbdc.DistribuidoresConfiguracionSMS (IdDistribuidor, Activo, IdTipoDePaquete, IdPaquete) Values ('DEM001', 1, '1', ?)", paquete);
      Program.sql("Insert Into sicopbdc.DistribuidoresPaquetesSMS (IdDistribuidor, Saldo, IdPaquete, SaldoExtra) Values ('DEM001', '0', ?, '0')", paquete);
      // With no balance the "Envío de SMS" option must be absent.
      assertFalse(program.get("srt/index.html").body().contains("Envío de SMS"));

      // Raising only the balance to 250 must make the option appear in the same session.
      Program.sql("Update sicopbdc.DistribuidoresPaquetesSMS Set Saldo = '250' Where IdPaquete = ?", paquete);
      assertTrue(program.get("srt/index.html").body().contains("Envío de SMS"));
    }
    finally
    {
      // Deleting in finally leaves no extra SMS package for DEM001 even when an assert fails.
      Program.sql("Delete From sicopbdc.DistribuidoresConfiguracionSMS Where IdPaquete = ?", paquete);
      Program.sql("Delete From sicopbdc.DistribuidoresPaquetesSMS Where IdPaquete = ?", paquete);
    }
  }

  /** The SMS sending sends the template to the mobile of each prospect that the filter finds through the SMS server, recording the send in MKTSendProcess. */
  @Test
  void smsSendingSendsTheTemplateToTheFilteredProspects() throws Exception
  {
    // Started with 0; the port it listens on is read back through port() and written into the
    // configuration.
    SMSStandIn sms = SMSStandIn.start(0);
    String paterno = "Srt" + System.currentTimeMillis() % 1000000;
    // The four-digit suffix is zero-padded, e.g. 7 ms gives "0007", so the mobile "5597510007"
    // always has ten digits.
    String suffix = String.format("%04d", System.currentTimeMillis() % 10000);
    String celular = "559751" + suffix;
    // Condition 0 compares field TB00100003 of table TB001 with operator "0" against the unique
    // surname; IdPlantillaSMS names the template inserted below under that same string.
    String[] filtro = {"IdTabla0", "TB001", "IdCampo0", "TB00100003", "Operador0", "0", "Valor0", paterno, "Operadoryo0", "0", "IdPlantillaSMS", paterno};
    Program program = new Program();
    try
    {
      // Points the SMS server's Port setting at the local server; finally sets it back to '8284'.
      Program.sql("Update " + DB + "Configuracion Set Valor = ? Where Proceso = 'SMSServer' And Variable = 'Port'", String.valueOf(sms.port()));
      Program.sql("Insert Into sicopbdc.DistribuidoresConfiguracionSMS (IdDistribuidor, Activo, IdTipoDePaquete, IdPaquete) Values ('DEM001', 1, 'TPS001', 'PQT001')");
      Program.sql("Insert Into sicopbdc.DistribuidoresPaquetesSMS (IdDistribuidor, Saldo, IdPaquete, IdTipoDePaquete) Values ('DEM001', '1000', 'PQT001', 'TPS001')");
      // A phone series in lada 55, serie 9751 whose first and last number are both the suffix,
      // type 'M'; Integer.valueOf turns "0007" into 7.
      Program.sql("Insert Into sicopdb.SeriesTelefonicas (Lada, Serie, NumeracionInicial, NumeracionFinal, Tipo) Values ('55', '9751', ?, ?, 'M')", Integer.valueOf(suffix), Integer.valueOf(suffix));
      // The prospect's id and surname are both the unique string, so only this prospect matches
      // the filter and MKTSendProcess can be queried by it.
      Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, IdDistribuidor, PrimerContacto, Celular) Values (?, 'Iris', ?, 'DEM001001', 'DEM001', Now(), ?)", paterno, paterno, celular);
      // The template's [Prospectos.Nombre] placeholder must become "Iris", as the message asserts
      // check.
      Program.sql("Insert Into " + DB + "plantillassms (IdPlantilla, Titulo, Contenido, Activo) Values (?, 'Promoción', 'Hola [Prospectos.Nombre], lo esperamos', 1)", paterno);
      program.signIn(Program.USER, Program.PASSWORD);
      assertTrue(program.get("srt/index.html").body().contains("Envío de SMS"));

      // "Semejante a" (7) finds the surname by a part of it, as the filter's form numbers its conditions
      assertTrue(program.post("srt/executeprocess.html", "IdTabla0", "TB001", "IdCampo0", "TB00100003", "Operador0", "7", "Valor0", paterno.substring(1),
          "Operadoryo0", "0", "IdPlantillaSMS", paterno, "Proceso", "5").body().contains("Se enviarán: 1 SMS"));
      // Proceso "5" with the exact-surname condition only confirms, counting one SMS.
      HttpResponse<String> confirmacion = program.post("srt/executeprocess.html", concat(filtro, "Proceso", "5"));
      // Proceso "10" with the same fields performs the send, which the server's received messages
      // confirm below.
      HttpResponse<String> envio = program.post("srt/executeprocess.html", concat(filtro, "Proceso", "10"));

      assertTrue(confirmacion.body().contains("Se enviarán: 1 SMS"), confirmacion.body());
      assertTrue(envio.body().contains("Se han realizado todas las operaciones satisfactoriamente."), envio.body());
      // A GET on the SMS server's root returns the messages it received as a JSON array of objects
      // with telefono and mensaje.
      JSONArray mensajes = new JSONArray(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + sms.port() + "/")).build(),
          HttpResponse.BodyHandlers.ofString()).body());
      assertEquals(1, mensajes.length());
      assertEquals(celular, mensajes.getJSONObject(0).getString("telefono"));
      assertEquals("Hola Iris, lo esperamos", mensajes.getJSONObject(0).getString("mensaje"));
      assertEquals(celular, Program.sql("Select Telefono From " + DB + "MKTSendProcess Where IdProspecto = ?", paterno));
      assertEquals("Hola Iris, lo esperamos", Program.sql("Select Mensaje From " + DB + "MKTSendProcess Where IdProspecto = ?", paterno));
    }
    finally
    {
      // Restores the Port row and removes the SMS configuration, package and prospect seeded
      // above.
      Program.sql("Update " + DB + "Configuracion Set Valor = '8284' Where Proceso = 'SMSServer' And Variable = 'Port'");
      Program.sql("Delete From sicopbdc.DistribuidoresConfiguracionSMS Where IdDistribuidor = 'DEM001' And IdPaquete = 'PQT001'");
      Program.sql("Delete From sicopbdc.DistribuidoresPaquetesSMS Where IdDistribuidor = 'DEM001' And IdPaquete = 'PQT001'");
      Program.sql("Delete From " + DB + "Prospectos Where IdProspecto = ?", paterno);
    }
  }

  /** The export by e-mail (Proceso 1, its fields asked of proceso.html) mails the filter's workbook with the text of the page's Descripcion,
   * which the same post also stores as the saved search's description. */
  @Test
  void exportMailCarriesTheDescriptionThatTheSavedSearchKeeps() throws Exception
  {
    // GreenMail on a dynamic port with authentication disabled, so the export's User and Password
    // values need no account.
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
    String titulo = "Export T64 " + System.nanoTime() % 1000000;
    // Variable and Valor pairs for the 'SRT' configuration rows; UserSQL and PasswordSQL reuse the
    // test database's credentials from Settings.
    String[] srt = {"Host", "127.0.0.1", "User", "srt@caldedex.local", "Password", "x", "MailFrom", "srt@caldedex.local", "isSSL", "0", "Encrypt", "0",
        "NombreArchivo", "FiltroT64", "TituloExportacion", "Exportacion T64 ", "UserSQL", Settings.get("db.user"), "PasswordSQL", Settings.get("db.password")};
    Program program = new Program();
    smtp.start();
    try
    {
      // Clears any 'SRT' configuration so the rows inserted below are the only ones.
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'SRT'");
      // Grants DEM001001 the Prospectos 'Exportar' restriction T64RS1 through the two inserts.
      Program.sql("Insert Into " + DB + "Restricciones (Aplicacion, Accion, IdRestriccion) Values ('Prospectos', 'Exportar', 'T64RS1')");
      Program.sql("Insert Into " + DB + "RestriccionesUsuarios (IdUsuario, Conceder, IdRestriccion) Values ('DEM001001', 1, 'T64RS1')");
      for (int i = 0; i < srt.length; i += 2)
        Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('SRT', ?, ?)", srt[i], srt[i + 1]);
      // Puerto is read after smtp.start(), once the dynamic port is bound.
      Program.sql("Insert Into " + DB + "Configuracion (Proceso, Variable, Valor) Values ('SRT', 'Puerto', ?)", String.valueOf(smtp.getSmtp().getPort()));
      // the dealer's database server, whose name and port the export connects to
      Matcher server = Pattern.compile("//([^:/]+):?(\\d*)/").matcher(Settings.get("db.url"));
      assertTrue(server.find());
      Program.sql("Update sicopbdc.Servidores Set Nombre = ?, Puerto = ? Where IdServidor = 'SRV001'", server.group(1), server.group(2).isEmpty() ? "3306" : server.group(2));
      program.signIn(Program.USER, Program.PASSWORD);
      // The page is joined with the Proceso 1 fragment so Program.form also sees the export's
      // fields.
      String page = program.get("srt/index.html").body() + program.post("srt/dependencies/proceso.html", "Proceso", "1", "ResponseContainerId", "IdDivFragments").body();
      assertTrue(page.contains("<option value=\"1\">Exportar datos</option>"), page);

      // eMail is the recipient; saveFilter with Titulo and Descripcion also saves the search in
      // this same post.
      String sent = program.post("srt/executeprocess.html", Program.form(page, "Proceso", "1", "eMail", "gerente.t64@ejemplo.mx", "saveFilter", "1", "Titulo", titulo,
          "Descripcion", "Prospectos para la junta")).body();

      assertTrue(sent.contains("Se han realizado todas las operaciones satisfactoriamente."), sent);
      // Waits up to 5000 ms for one message to arrive.
      assertTrue(smtp.waitForIncomingEmail(5000, 1));
      MimeMessage mail = smtp.getReceivedMessages()[0];
      assertEquals("gerente.t64@ejemplo.mx", mail.getAllRecipients()[0].toString());
      // The first body part must be the description's text, and the second an attachment named
      // from NombreArchivo.
      assertEquals("Prospectos para la junta", ((Multipart) mail.getContent()).getBodyPart(0).getContent());
      assertTrue(((Multipart) mail.getContent()).getBodyPart(1).getFileName().startsWith("FiltroT64"));
      assertEquals("Prospectos para la junta", Program.sql("Select Descripcion From " + DB + "Busquedas Where Titulo = ?", titulo));
    }
    finally
    {
      smtp.stop();
      // Resets SRV001 to 'Servidor local' with a null port, then removes the SRT configuration and
      // the restriction grant.
      Program.sql("Update sicopbdc.Servidores Set Nombre = 'Servidor local', Puerto = Null Where IdServidor = 'SRV001'");
      Program.sql("Delete From " + DB + "Configuracion Where Proceso = 'SRT'");
      Program.sql("Delete From " + DB + "RestriccionesUsuarios Where IdRestriccion = 'T64RS1'");
      Program.sql("Delete From " + DB + "Restricciones Where IdRestriccion = 'T64RS1'");
    }
  }

  /**
   * Returns a new array of fields followed by more; fields itself is unchanged, so filtro serves
   * both posts.
   */
  private static String[] concat(String[] fields, String... more)
  {
    // copyOf pads the new slots with nulls, which the arraycopy then overwrites.
    String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
    System.arraycopy(more, 0, all, fields.length, more.length);
    return all;
  }
}
