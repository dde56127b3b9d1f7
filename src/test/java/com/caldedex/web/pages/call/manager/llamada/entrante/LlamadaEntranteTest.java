/*
 * Runs a small JDK HttpServer on a free local port as the MDM service, with token, person and car
 * endpoints, and points the dealer's MDM settings at it. It checks that the incoming-call search
 * shows the person and car found for a telephone, and that the 360 link passes the stored
 * credentials URL-encoded. A second test makes the database reject follow-up inserts with a
 * trigger and posts a new caller. It expects an error and no stored link, then drops the trigger
 * and expects the same post to succeed with one link. query() and answer() are the helpers the
 * server's handlers share.
 */
package com.caldedex.web.pages.call.manager.llamada.entrante;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** An incoming call: the caller's number is looked up in the master data (MDM) service, which lists the person and the cars; a call whose record is not saved is reported so. */
class LlamadaEntranteTest
{
  @Test
  void callerIsFoundInTheMasterData() throws Exception
  {
    // The MDM service on this machine: a token for the account, the person of the telephone, the cars of the person.
    HttpServer mdm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Every request to this path gets the same token.
    mdm.createContext("/auth/token", exchange -> answer(exchange, "{\"token\":\"t1\"}"));
    mdm.createContext("/clientes", exchange -> {
      // The person's key is the telefono parameter, or else idmdm with its leading MDM cut off. So
      // telefono 5512340000 and idmdm MDM5512340000 both give the same person, and with neither
      // parameter the list is empty.
      String telefono = query(exchange).getOrDefault("telefono", query(exchange).getOrDefault("idmdm", "").replaceFirst("^MDM", ""));
      answer(exchange, telefono.isEmpty() ? "[]" : "[{\"idmdm\":\"MDM" + telefono + "\",\"nombre\":\"Ana\",\"segundonombre\":\"\",\"paterno\":\"Lopez\","
          + "\"materno\":\"Ruiz\",\"email\":\"ana@example.com\",\"emailtrabajo\":\"\",\"telefonoprincipal\":\"" + telefono + "\"}]");
    });
    // The car's vin is VIN plus the idmdm asked for, so person MDM5512340000 has car
    // VINMDM5512340000, which the search must show.
    mdm.createContext("/autos", exchange -> answer(exchange, "[{\"vin\":\"VIN" + query(exchange).get("idmdm") + "\",\"marca\":\"Marca\",\"modelo\":\"Modelo\","
        + "\"aniomodelo\":\"2020\",\"version\":\"Base\",\"placas\":\"ABC123\"}]"));
    // Port 0 in the address let the system pick the port, which is read back below for the URL
    // setting.
    mdm.start();
    try
    {
      Program program = new Program();
      Program.sql("Delete From sicop_distribuidor_demo.Configuracion Where Proceso = 'MDM' And Variable = 'URL'");
      Program.sql("Insert Into sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) Values ('MDM', 'URL', ?)",
          "http://127.0.0.1:" + mdm.getAddress().getPort());
      // The whole table is emptied, so the account inserted next is its only row.
      Program.sql("Delete From sicop_distribuidor_demo.ConfiguracionMDM");
      Program.sql("Insert Into sicop_distribuidor_demo.ConfiguracionMDM (Activo, TipoUsuario, eMail, Password, IdCliente, SecretKey) Values ('1', '0', 'mdm@demo', 'pw', 'CLI1', 'sk')");
      program.signIn(Program.USER, Program.PASSWORD);

      HttpResponse<String> search = program.get("call/manager/llamada/entrante/search.html?searchTelefono=5512340000");

      assertEquals(200, search.statusCode());
      assertTrue(search.body().contains("Ana Lopez Ruiz"), search.body());
      assertTrue(search.body().contains("VINMDM5512340000"), search.body());
      assertTrue(search.body().contains("mdmId=MDM5512340000"), search.body());

      // The caller's 360 view hands the account to the master data page as stored
      String id = "T" + System.nanoTime() % 100000000;
      // Links a fresh prospect key to the same MDM id; only the link row is inserted.
      Program.sql("Insert Into sicop_distribuidor_demo.ProspectosMDMIds (IdProspecto, IdMDM) Values (?, 'MDM5512340000')", id);
      // An & in the password checks that the link encodes it as %26 instead of letting it split
      // the query.
      Program.sql("Update sicop_distribuidor_demo.ConfiguracionMDM Set Password = 'p&w'");
      String servicio = program.get("call/manager/llamada/entrante/serviciocon360.html?IdProspecto=" + id).body();
      assertTrue(servicio.contains("&pwd=p%26w&idCl=CLI1&key=sk&idm=MDM5512340000&"), servicio);
    }
    finally
    {
      // stop(0) shuts the server down without waiting, whether or not the assertions passed.
      mdm.stop(0);
    }
  }

  @Test
  void aCallWhoseRecordIsNotSavedIsReportedAsAnError() throws Exception
  {
    Program program = new Program();
    program.signIn(Program.USER, Program.PASSWORD);
    String mdmId = "MDMT" + System.nanoTime() % 100000000;
    // These are name/value pairs for the redirect form, and the mdmId differs on each run.
    String[] llamada = { "mdmId", mdmId, "idDistribuidorMDM", "DEM001", "idMarcaMDM", "DEM", "telefonoMDM", "5512340059", "nombreMDM", "Eva", "paternoMDM", "Ruiz",
        "mailMDM", "eva@example.com" };
    // the database refuses the caller's follow-up, so the new prospect is not kept
    Program.sql("Create Trigger sicop_distribuidor_demo.RechazaSeguimiento Before Insert On sicop_distribuidor_demo.Seguimientos For Each Row Signal Sqlstate '45000'");
    try
    {
      String refused = program.post("call/manager/llamada/entrante/redirect.html", llamada).body();
      assertTrue(refused.contains("Error al guardar registro") && !refused.contains("correctamente"), refused);
    }
    finally
    {
      // The trigger is dropped in finally, so the retry below and later tests can insert
      // follow-ups again.
      Program.sql("Drop Trigger If Exists sicop_distribuidor_demo.RechazaSeguimiento");
    }
    // nor is the caller's link to it, which the next new prospect would otherwise take
    String sql = "Select Count(*) From sicop_distribuidor_demo.ProspectosMDMIds a, sicop_distribuidor_demo.Prospectos b Where a.IdMDM = ? And b.IdProspecto = a.IdProspecto";
    // A link counts only when its prospect exists, so 0 means the failed save left no usable link.
    assertEquals("0", Program.sql(sql, mdmId));
    // With the trigger gone, the same form saves, and exactly one link to an existing prospect
    // follows.
    assertTrue(program.post("call/manager/llamada/entrante/redirect.html", llamada).body().contains("Prospecto guardado correctamente"));
    assertEquals("1", Program.sql(sql, mdmId));
  }

  /**
   * Parses the raw query into decoded name/value pairs. A null query gives an empty map, parts
   * with no '=' or an empty name are skipped, and a repeated name keeps its last value.
   */
  private static Map<String, String> query(HttpExchange exchange)
  {
    Map<String, String> values = new HashMap<>();
    String query = exchange.getRequestURI().getRawQuery();
    for (String pair : query == null ? new String[0] : query.split("&"))
    {
      int at = pair.indexOf('=');
      if (at > 0)
        values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
    }
    return values;
  }

  /**
   * Replies 200 with the JSON encoded as UTF-8. The length sent is the byte count, which differs
   * from the character count once non-ASCII text appears. Closing the body stream ends the
   * exchange.
   */
  private static void answer(HttpExchange exchange, String json) throws java.io.IOException
  {
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(body);
    }
  }
}
