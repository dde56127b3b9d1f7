/*
 * Starts a local HTTP server that plays the valuation service, stores its address as the URL/OLX
 * setting, and asks the cars page for a brand. The server echoes the request's query into the car
 * name, so the assertion checks which parameters the page sent. The finally block removes the
 * setting and stops the server even when an assertion fails.
 */
package com.caldedex.web.pages.dependencies.olx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The OLX valuation lists: choosing a brand fills the cars that the OLX service (at the dealer's setting URL/OLX) gives for the user's country and that brand. */
class AutoOLXTest
{
  @Test
  void brandListsTheServicesCars() throws Exception
  {
    Program program = new Program();
    // Port 0 lets the system choose a free port, which is read back below when the setting is
    // stored.
    HttpServer olx = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    olx.createContext("/autos", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      // With idPais=MX&idMarca=T22OLX the reply names the car Auto de idPais=MX y idMarca=T22OLX,
      // which is what the test expects, parameter order included.
      byte[] body = ("[{\"id\": \"A1\", \"nombre\": \"Auto de " + query.replace("&", " y ") + "\"}]").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    olx.start();
    String db = "sicop_distribuidor_demo.";
    Program.sql("Delete From " + db + "Configuracion Where Proceso = 'URL' And Variable = 'OLX'");
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('URL', 'OLX', ?)", "http://127.0.0.1:" + olx.getAddress().getPort());
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);

      HttpResponse<String> autos = program.get("dependencies/olx/autoolx.html?IdMarcaActualOLX=T22OLX");

      assertEquals(200, autos.statusCode());
      assertTrue(autos.body().contains("'A1', 'Auto de idPais=MX y idMarca=T22OLX'"), autos.body());
    }
    finally
    {
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'URL' And Variable = 'OLX'");
      olx.stop(0);
    }
  }
}
