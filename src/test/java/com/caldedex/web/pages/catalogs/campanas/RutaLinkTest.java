package com.caldedex.web.pages.catalogs.campanas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The campaign link (rutalink.html), opened by the prospect without a session: it marks his click and sends him to the campaign's address as it is, with no session id of this application. */
class RutaLinkTest
{
  @Test
  void linkRedirectsToTheAddressWithoutSessionId() throws Exception
  {
    Program program = new Program();
    String id = "T33RL" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.CorreosProspectosMailing (IdCampaña, IdProspecto, Enviado, ClickURL, Url) Values (?, ?, 1, 0, 'www.example.com/ruta')", id, id + "P");

    HttpResponse<String> link = program.get("catalogs/campanas/rutalink.html?urlRedirect=www.example.com/ruta&idCampana=" + id + "&idProspecto=" + id + "P&idDistribuidor=DEM001");

    assertEquals(302, link.statusCode(), link.body());
    assertEquals("http://www.example.com/ruta", link.headers().firstValue("Location").orElse(""));
    assertEquals("1", Program.sql("Select ClickURL From sicop_distribuidor_demo.CorreosProspectosMailing Where IdCampaña = ?", id));
  }
}
