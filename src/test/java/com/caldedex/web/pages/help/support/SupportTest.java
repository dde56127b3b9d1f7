package com.caldedex.web.pages.help.support;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The support request form shows who reports it and offers the active systems, sending the request as a new order. */
class SupportTest
{
  @Test
  void theRequestFormOffersTheActiveSystems() throws Exception
  {
    Program program = new Program();
    String id = "T19S" + System.currentTimeMillis() % 1000000;

    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Activo) Values (?, ?, '1')", id + "A", "Sistema " + id);
    Program.sql("Insert Into sicopbdc.Sistemas (IdSistema, Nombre, Activo) Values (?, ?, '0')", id + "B", "Retirado " + id);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> form = program.get("help/support/add.html");

    assertTrue(form.body().contains("<option value=\"" + id + "A\">Sistema " + id + "</option>"), form.body());
    assertFalse(form.body().contains("Retirado " + id), form.body());
    assertTrue(form.body().contains("<div id=\"Distribuidor\" class=\"viewervalue\">" + Program.sql("Select Nombre From sicopbdc.Distribuidores Where IdDistribuidor = 'DEM001'") + "</div>"), form.body());
    assertTrue(form.body().contains("/soporte/ordenesdesoporte/insert.html?IdStatus=1"), form.body());
  }
}
