package com.caldedex.web.pages.catalogs.campanas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The campaign mail's link (/8.0/workspace/campanas/RedirectCamp.html) marks the prospect's campaign mail as clicked and goes on to the link's address. */
class RedirectCampTest
{
  @Test
  void clickIsMarkedAndFollowed() throws Exception
  {
    Program program = new Program();
    String k = "T33C" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicop_distribuidor_demo.CorreosProspectosMailing (IdCorreo, `IdCampaña`, IdProspecto, Registro, Enviado, ClickURL) Values (?, ?, ?, Now(), 1, 0)", k, k, k);

    HttpResponse<String> click = program.get("8.0/workspace/campanas/RedirectCamp.html?urlRedirect=promociones.example/" + k + "&idCampana=" + k + "&idProspecto=" + k + "&idDistribuidor=DEM001");

    assertEquals(302, click.statusCode());
    assertTrue(click.headers().firstValue("Location").orElse("").startsWith("http://promociones.example/" + k), click.headers().toString());
    assertEquals("1", Program.sql("Select ClickURL From sicop_distribuidor_demo.CorreosProspectosMailing Where IdCorreo = ?", k));
  }
}
