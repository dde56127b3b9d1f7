/*
 * Adds a locality through the insert page with area code 55 and country MX, finds its key by name,
 * and checks that the list shows it. An update changes the area code to 81 while posting the name
 * and country again, and a delete then removes the row, which the last query confirms by returning
 * null.
 */
package com.caldedex.web.pages.call.center.catalogs.localidades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's localities: one added with a key of its own, listed with its country, edited, then deleted. */
class LocalidadesTest
{
  @Test
  void localityIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The name carries up to eight clock digits, so the lookup by Nombre finds only this run's
    // row.
    String nombre = "Localidad T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // Insert and update answer with the same saved message, so only the queries that follow each
    // step show which change took effect.
    String inserted = program.post("call/center/catalogs/localidades/insert.html", "Nombre", nombre, "Lada", "55", "IdPais", "MX").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdLocalidad From sicopbdc.Localidades Where Nombre = ?", nombre);
    assertNotNull(id);
    assertTrue(program.get("call/center/catalogs/localidades/index.html").body().contains(nombre));

    String updated = program.post("call/center/catalogs/localidades/update.html", "IdLocalidad", id, "Nombre", nombre, "Lada", "81", "IdPais", "MX").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals("81", Program.sql("Select Lada From sicopbdc.Localidades Where IdLocalidad = ?", id));

    String deleted = program.post("call/center/catalogs/localidades/delete.html", "IdLocalidad", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    assertNull(Program.sql("Select IdLocalidad From sicopbdc.Localidades Where IdLocalidad = ?", id));
  }
}
