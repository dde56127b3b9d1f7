/*
 * One test reads the two portal windows in a signed-in session. The first window must show its
 * steps text and the lead-receiving path. The second is read twice, without and then with an
 * activation URL stored for dealer DEM001, and its text changes between the two reads.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The windows that enabling a portal opens: Autocosmos shows the steps and the address that receives its leads, Segunda Mano the dealer's activation address. */
class PortalesVentanasTest
{
  @Test
  void portalWindowsShowTheDealersData() throws Exception
  {
    Program program = new Program();
    // The suffix is the clock in milliseconds mod 100000, so 0 to 99999, which makes a stored URL
    // from an earlier run unlikely to match.
    String url = "https://segundamano.example/activar/T33SM" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> autocosmos = program.get("mobile/configuracion/publicacion/portales/interfaces/datosautocosmos.html");

    assertEquals(200, autocosmos.statusCode());
    // The double space between the two words is part of the text being matched.
    assertTrue(autocosmos.body().contains("Ingresar  al portal de autocosmos.com"), autocosmos.body());
    assertTrue(autocosmos.body().contains("interface/adf/add/prospect.xml"), autocosmos.body());

    // Removing DEM001's row first makes the page take its no-URL branch.
    Program.sql("Delete From sicopdbseminuevos.DISTRIBUIDORESSEGUNDAMANO Where IdDistribuidor = 'DEM001'");
    assertTrue(program.get("mobile/configuracion/publicacion/portales/interfaces/datossegundamano.html").body().contains("No cuentas con url para activación"));
    // With the row present, the same page must echo this run's URL.
    Program.sql("Insert Into sicopdbseminuevos.DISTRIBUIDORESSEGUNDAMANO (IdDistribuidor, url) Values ('DEM001', ?)", url);

    HttpResponse<String> segundaMano = program.get("mobile/configuracion/publicacion/portales/interfaces/datossegundamano.html");

    assertEquals(200, segundaMano.statusCode());
    assertTrue(segundaMano.body().contains(url), segundaMano.body());
  }
}
