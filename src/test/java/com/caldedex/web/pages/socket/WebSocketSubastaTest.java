/*
 * Checks the seller's auction page: it inserts an active auction for the demo user and another for
 * a different user, then signs in and expects to see only the first, together with its Entrar en
 * Subasta action.
 */
package com.caldedex.web.pages.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The auction page of the call notifier (socket/websocketsubasta.html): the signed-in seller's active auctions, read through the XML services. */
class WebSocketSubastaTest
{
  @Test
  void listsTheSellersActiveAuctionsOnly() throws Exception
  {
    Program program = new Program();
    String id = "T14W" + System.currentTimeMillis() % 1000000;

    // Owned by DEM001001 and expiring tomorrow, so it is still active.
    Program.sql("Insert Into sicop_distribuidor_demo.SubastasActivas (IdUsuario, IdProspecto, Prospecto, EjecutivoAsignado, FechaCaducidad, Observaciones) Values ('DEM001001', ?, ?, 'Demo', Now() + Interval 1 Day, 'Llamar')", id, "Subasta " + id);
    // Belongs to another user, so the signed-in seller must not see it.
    Program.sql("Insert Into sicop_distribuidor_demo.SubastasActivas (IdUsuario, IdProspecto, Prospecto) Values ('T14OTRO', ?, ?)", id + "X", "Ajena " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> page = program.get("socket/websocketsubasta.html");

    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("Subasta " + id), page.body());
    assertFalse(page.body().contains("Ajena " + id), page.body());
    // The action to join an auction appears for the listed one.
    assertTrue(page.body().contains("Entrar en Subasta"), page.body());
  }
}
