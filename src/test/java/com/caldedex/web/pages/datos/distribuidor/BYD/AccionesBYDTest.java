/*
 * Checks the BYD select action against a local JDK HttpServer that answers by path prefix: token,
 * countries, states, cities, and an empty object for anything else. The test writes that server's
 * URLs and credentials into the dealer's configuracion rows for process BYDINTERFAZ, signs in, and
 * posts validarSelect with select=2. The server is stopped in finally, so its port is released
 * even when an assertion fails.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** BYD interface: choosing the BYD option (accionesBYD.html, validarSelect) fills the country, state and city lists from the BYD catalogs. */
class AccionesBYDTest
{
  @Test
  void catalogsFromTheBrandApiFillTheLists() throws Exception
  {
    // Port 0 lets the operating system pick a free port, which is read back below through
    // getAddress.
    HttpServer byd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    byd.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // The countries answer carries data as a single object, while the states and cities answers
      // carry arrays.
      String answer = path.startsWith("/token") ? "{\"token\":\"tk16\"}"
          : path.startsWith("/paises") ? "{\"success\":true,\"data\":{\"countryCode\":\"P16\",\"countryName\":\"Pais T16\"}}"
          : path.startsWith("/estados") ? "{\"success\":true,\"data\":[{\"stateCode\":\"E16\",\"stateName\":\"Estado T16\"}]}"
          : path.startsWith("/ciudades") ? "{\"success\":true,\"data\":[{\"cityCode\":\"C16\",\"cityName\":\"Ciudad T16\"}]}"
          : "{}";
      // The request body is drained before replying. The declared length equals the byte array's
      // length, so the client receives a complete fixed-length response.
      exchange.getRequestBody().readAllBytes();
      byte[] body = answer.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    byd.start();
    try
    {
      String base = "http://127.0.0.1:" + byd.getAddress().getPort() + "/";
      Program program = new Program();
      String table = "sicop_distribuidor_demo.configuracion";

      // Old BYDINTERFAZ rows are deleted first, so each variable ends up holding only this
      // server's value.
      Program.sql("Delete From " + table + " Where Proceso = 'BYDINTERFAZ'");
      for (String[] value : new String[][] {{"URLTOKEN", base + "token"}, {"APIUSER", "u16"}, {"APIPASSWORD", "p16"}, {"URLPAISES", base + "paises"},
          {"URLESTADOS", base + "estados"}, {"URLCIUDADES", base + "ciudades"}})
        Program.sql("Insert Into " + table + " (Proceso, Variable, Valor) Values ('BYDINTERFAZ', ?, ?)", value[0], value[1]);
      program.signIn(Program.USER, Program.PASSWORD);

      String page = program.post("accionesBYD.html?accion=validarSelect&select=2", "PaisesBYD", "", "EstadoBYD", "E16").body();

      // The three names exist only in the local server's answers, so their presence shows that
      // each catalog URL was read from configuration and called.
      assertTrue(page.contains("Pais T16") && page.contains("Estado T16") && page.contains("Ciudad T16") && !page.contains("recomienda recargar"), page);
    }
    finally
    {
      byd.stop(0);
    }
  }
}
