/*
 * Drives the WhatsApp template pages with direct posts after signing in. After each post it checks
 * the stored row through Program.sql rather than the response text. The key is looked up by the
 * run's unique title after the insert, and every later post uses it.
 */
package com.caldedex.web.pages.catalogs.plantillaswhatsapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealer's WhatsApp templates: a template added, rewritten, blocked and unblocked; blocking needs a template. */
class PlantillasWhatsAppTest
{
  @Test
  void templateIsAddedUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    String titulo = "WA T12W" + System.currentTimeMillis() % 100000;
    String db = "sicop_distribuidor_demo.";

    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.post("catalogs/plantillaswhatsapp/insert.html", "Titulo", titulo, "Contenido", "Hola", "Activo", "1").body()
        .contains("Se ha Agregado la Plantilla de WhattsApp correctamente."));
    String id = Program.sql("Select IdPlantilla From " + db + "PlantillasWhatsApp Where Titulo = ?", titulo);
    assertNotNull(id);

    // The update posts every field itself instead of reading the edit form, and its response is
    // not checked. Only the stored Contenido is compared, accent included.
    program.post("catalogs/plantillaswhatsapp/update.html", "IdPlantilla", id, "Titulo", titulo, "Contenido", "Adiós", "Activo", "1");
    assertEquals("Adiós", Program.sql("Select Contenido From " + db + "PlantillasWhatsApp Where IdPlantilla = ?", id));

    // delete.html toggles Activo: this first post turns 1 into 0, and the second post below turns
    // it back to 1.
    program.post("catalogs/plantillaswhatsapp/delete.html", "IdPlantilla", id);
    assertEquals("0", Program.sql("Select Activo From " + db + "PlantillasWhatsApp Where IdPlantilla = ?", id));
    program.post("catalogs/plantillaswhatsapp/delete.html", "IdPlantilla", id);
    assertEquals("1", Program.sql("Select Activo From " + db + "PlantillasWhatsApp Where IdPlantilla = ?", id));
    // With no IdPlantilla posted, the page answers with its selection message instead of changing
    // a row.
    assertTrue(program.post("catalogs/plantillaswhatsapp/delete.html").body().contains("Se debe seleccionar una Plantilla de WhattsApp."));
  }
}
