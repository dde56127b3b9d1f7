package com.caldedex.web.pages.catalogs.campanas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The campaign mail's link: opened by the prospect, without a session, it marks his click and goes on to the campaign's address, and to no other. */
class RedirectCampTest
{
  @Test
  void linkMarksTheClickAndRedirects() throws Exception
  {
    Program program = new Program();
    String id = "T33RC" + System.currentTimeMillis() % 1000000;

    // the row that sending the campaign writes for each prospect mailed
    Program.sql("Insert Into sicop_distribuidor_demo.CorreosProspectosMailing (IdCampaña, IdProspecto, Enviado, ClickURL, Url) Values (?, ?, 1, 0, 'www.example.com/oferta')", id, id + "P");

    HttpResponse<String> link = program.get("8.0/workspace/campanas/RedirectCamp.html?urlRedirect=www.example.com/oferta&idCampana=" + id + "&idProspecto=" + id + "P&idDistribuidor=DEM001");

    assertEquals(302, link.statusCode(), link.body());
    // the campaign's own address, with no session id of this application
    assertEquals("http://www.example.com/oferta", link.headers().firstValue("Location").orElse(""));
    assertEquals("1", Program.sql("Select ClickURL From sicop_distribuidor_demo.CorreosProspectosMailing Where IdCampaña = ?", id));

    // a link that names another address than the one the campaign's mail carried goes nowhere
    HttpResponse<String> other = program.get("8.0/workspace/campanas/RedirectCamp.html?urlRedirect=www.example.org/otra&idCampana=" + id + "&idProspecto=" + id + "P&idDistribuidor=DEM001");
    assertEquals("", other.headers().firstValue("Location").orElse(""));
  }
}
