/*
 * Starts a local HTTP server as the token service and points the dealer's BusquedaCCDB URLToken
 * setting at it. The test then checks that the search page opens the prospects' list with the
 * token the server returned. The setting is replaced before the request and deleted in the finally
 * block, where the server is also stopped, so a failed assertion still undoes both.
 */
package com.caldedex.web.pages.ventas.prospectos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The CCDB prospects' search (ventas/prospectos/peticionprospectosjson.html) asks the token service (BusquedaCCDB/URLToken) and opens the prospects' list with the token that it answers. */
class PeticionProspectosJsonTest
{
  @Test
  void listIsOpenedWithTheServicesToken() throws Exception
  {
    Program program = new Program();
    // Port 0 lets the system pick a free port, and the setting's URL reads the real port back from
    // getAddress().
    HttpServer servicio = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    servicio.createContext("/token", exchange -> {
      // The handler answers "TK" plus the path after /token/, with a newline, e.g. /token/H4P123
      // gives "TKH4P123\n". The expected link puts the quote right after the token.
      byte[] body = ("TK" + exchange.getRequestURI().getPath().substring("/token/".length()) + "\n").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    servicio.start();
    String db = "sicop_distribuidor_demo.", usuario = "H4P" + System.nanoTime() % 100000;
    // Deleting first leaves the insert below as the single URLToken row, the one that points at
    // this run's server.
    Program.sql("Delete From " + db + "Configuracion Where Proceso = 'BusquedaCCDB' And Variable = 'URLToken'");
    Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('BusquedaCCDB', 'URLToken', ?)", "http://127.0.0.1:" + servicio.getAddress().getPort() + "/token/" + usuario);
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String answer = program.post("ventas/prospectos/peticionprospectosjson.html").body();
      assertTrue(answer.contains("prospectos/ventas/openmodaldialog/listaprospectos.html?Token=TK" + usuario + "'"), answer);
    }
    finally
    {
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'BusquedaCCDB' And Variable = 'URLToken'");
      servicio.stop(0);
    }
  }
}
