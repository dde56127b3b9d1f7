package com.caldedex.web.pages.campanas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** An e-mail campaign saved from the mail editor is stored with its content and author, and a second save of it updates it. */
class CampanaseMailTest
{
  @Test
  void aCampaignIsSavedAndThenUpdated() throws Exception
  {
    Program program = new Program();
    String nombre = "Campana T19 " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);

    assertTrue(program.post("campanas/save.html", "utilizando", "utilizando", "IdCampana", "", "Nombre", nombre, "Descripcion", "<p>Servicio de agenda</p>").body().contains("closeDesktopPage"));

    String idCampana = Program.sql("Select IdCampana From sicop_distribuidor_demo.CampanaseMail Where Nombre = ?", nombre);
    assertNotNull(idCampana);
    assertTrue(!idCampana.isEmpty());
    assertEquals("<p>Servicio de agenda</p>", Program.sql("Select Contenido From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
    assertEquals("DEM001001", Program.sql("Select IdCreado From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
    assertEquals("1", Program.sql("Select Tipo From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));

    program.post("campanas/save.html", "utilizando", "utilizando", "IdCampana", idCampana, "Nombre", nombre + " v2", "Descripcion", "<p>Servicio y demo</p>");

    assertEquals(nombre + " v2", Program.sql("Select Nombre From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
    assertEquals("<p>Servicio y demo</p>", Program.sql("Select Contenido From sicop_distribuidor_demo.CampanaseMail Where IdCampana = ?", idCampana));
  }
}
