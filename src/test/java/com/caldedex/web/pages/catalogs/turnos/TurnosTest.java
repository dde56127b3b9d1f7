/*
 * Drives the shifts catalog pages with direct posts after signing in, and checks their effect in
 * sicopbdc.Marcas, the table those pages write. The row's key is generated per run and posted as
 * IdMarca. The delete removes the row, so the final lookup is expected to return null.
 */
package com.caldedex.web.pages.catalogs.turnos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The shifts catalog's pages, which keep the brands' table: a row added through them, listed, then deleted. */
class TurnosTest
{
  @Test
  void rowIsAddedAndDeleted() throws Exception
  {
    Program program = new Program();
    // "T12T" plus up to five digits of the clock is the IdMarca posted and looked up.
    String id = "T12T" + System.currentTimeMillis() % 100000;

    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("catalogs/turnos/insert.html", "IdMarca", id, "Nombre", "Turno " + id, "Activo", "1", "IdPais", "MX").body();
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    assertEquals("Turno " + id, Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
    assertTrue(program.get("catalogs/turnos/index.html").body().contains("Turno " + id));

    assertTrue(program.post("catalogs/turnos/delete.html", "IdMarca", id).body().contains("El registro fue eliminado."));
    assertNull(Program.sql("Select Nombre From sicopbdc.Marcas Where IdMarca = ?", id));
  }
}
