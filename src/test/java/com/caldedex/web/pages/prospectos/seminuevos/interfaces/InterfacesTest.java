/*
 * Checks the used-car interfaces page. A fresh active interface inserted into sicopdb must appear
 * in index.html with a request link. Posting solicitar.html must store a DistribuidoresInterfaces
 * row with Status 0 for DEM001, created by the signed-in executive. After that, the interface's
 * card must show the request.
 */
package com.caldedex.web.pages.prospectos.seminuevos.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The used-car listing interfaces: the active ones with the dealer's status (index.html), and requesting one (solicitar.html). */
class InterfacesTest
{
  @Test
  void interfaceIsListedAndRequested() throws Exception
  {
    Program program = new Program();
    // The last six digits of the clock keep the interface id and its name "Portal <id>" unique
    // between runs.
    String idInterfaz = "T07I" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicopdb.Interfaces (IdInterfaz, Nombre, Activo, responsable, EmailResponsable, Telefono, SitioWeb, InfoContacto, Logotipo, Tipo) Values (?, ?, '1', 'Juan Perez', 'juan@portal.com', '5511112222', 'portal.com', 'Lunes a viernes', 'actions/apps.png', '0')",
        idInterfaz, "Portal " + idInterfaz);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> index = program.get("prospectos/seminuevos/interfaces/index.html");

    assertEquals(200, index.statusCode());
    assertTrue(index.body().contains("Portal " + idInterfaz), index.body());
    // Inside the link the query is URL-encoded ('@' becomes %40, a space becomes '+'), and its '&'
    // separators are HTML-escaped as &amp;.
    assertTrue(index.body().contains("solicitar.html?EmailResponsable=juan%40portal.com&amp;Nombre=Portal+" + idInterfaz + "&amp;IdInterfaz=" + idInterfaz), index.body());

    program.post("prospectos/seminuevos/interfaces/solicitar.html", "EmailResponsable", "juan@portal.com", "Nombre", "Portal " + idInterfaz, "IdInterfaz", idInterfaz);

    assertEquals("0", Program.sql("Select Status From sicopdb.DistribuidoresInterfaces Where IdInterfaz = ? And IdDistribuidor = 'DEM001' And IdCreado = 'DEM001001'", idInterfaz));

    HttpResponse<String> solicitada = program.get("prospectos/seminuevos/interfaces/index.html");
    // Cutting the page at this interface's name keeps the checks below off the cards listed before
    // it.
    String tarjeta = solicitada.body().substring(solicitada.body().indexOf("Portal " + idInterfaz));

    assertTrue(tarjeta.contains("Solicitud"), tarjeta);
    // Only the part of the card before its contact hours is checked for "No contrado", so a later
    // card on the page cannot match it.
    assertTrue(!tarjeta.substring(0, tarjeta.indexOf("Lunes a viernes")).contains("No contrado"), tarjeta);
  }
}
