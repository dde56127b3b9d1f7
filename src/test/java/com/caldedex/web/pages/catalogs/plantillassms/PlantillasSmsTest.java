/*
 * Runs one scenario against the running web program through the Program helper. It signs in,
 * drives the SMS template pages with posts and gets, and checks each step twice: in the page text,
 * and in the dealer database through Program.sql. The steps must run in this order, because the
 * key read after the insert feeds the list, edit, update and delete calls.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The dealer's SMS templates: a template added, found by its title, rewritten, then blocked; blocked ones leave the active list. */
class PlantillasSmsTest
{
  @Test
  void templateIsAddedFoundUpdatedAndBlocked() throws Exception
  {
    Program program = new Program();
    // The title ends with the clock's milliseconds modulo 100000, so reruns seldom clash; a clock
    // of 1700000012345 gives "SMS T12S12345".
    String titulo = "SMS T12S" + System.currentTimeMillis() % 100000;
    String db = "sicop_distribuidor_demo.";

    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.post("catalogs/plantillassms/insert.html", "Titulo", titulo, "Contenido", "Hola", "Activo", "1").body()
        .contains("Se ha Agregado la Plantilla SMS correctamente."));
    String id = Program.sql("Select IdPlantilla From " + db + "PlantillasSms Where Titulo = ?", titulo);
    assertNotNull(id);
    // substring(4) drops the leading "SMS ", so the filter searches only for the rest, for example
    // "T12S12345".
    assertTrue(program.get("catalogs/plantillassms/index.html?nombrefilter=" + titulo.substring(4) + "&mostrar=1").body().contains(titulo));

    String edit = program.get("catalogs/plantillassms/edit.html?IdPlantilla=" + id).body();
    // Program.form copies the edit page's own fields and overrides only Contenido, so Titulo and
    // Activo are posted as the page holds them; the check below expects both unchanged.
    assertTrue(program.post("catalogs/plantillassms/update.html", Program.form(edit, "Contenido", "Adios")).body().contains("Se ha actualizado la Plantilla SMS"));
    assertEquals("Adios " + titulo + " 1", Program.sql("Select Concat(Contenido, ' ', Titulo, ' ', Activo) From " + db + "PlantillasSms Where IdPlantilla = ?", id));

    assertTrue(program.post("catalogs/plantillassms/delete.html", "IdPlantilla", id).body().contains("se ha bloqueado/desbloqueado correctamente"));
    assertEquals("0", Program.sql("Select Activo From " + db + "PlantillasSms Where IdPlantilla = ?", id));
    assertFalse(program.get("catalogs/plantillassms/index.html?nombrefilter=" + titulo.substring(4) + "&mostrar=1").body().contains(titulo));
  }
}
