/*
 * Takes one incident type through insert, list, update, summary and delete posts, reading the
 * table after each write. The id found by the unique name after the insert keys every later
 * request.
 */
package com.caldedex.web.pages.soporte.tiposdeincidente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The incident types' catalog: a type is inserted, listed, updated (listed inactive) and deleted. */
class TiposDeIncidenteTest
{
  @Test
  void typeIsInsertedListedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix keeps the name unique, so the lookup by Nombre finds only this row.
    String nombre = "T22TDI " + System.currentTimeMillis() % 1000000;

    program.signIn(Program.USER, Program.PASSWORD);
    String inserted = program.post("soporte/tiposdeincidente/insert.html", "Nombre", nombre, "Activo", "1").body();

    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdTipoDeIncidente From sicopbdc.TiposDeIncidente Where Nombre = ?", nombre);
    assertNotNull(id);
    assertTrue(program.get("soporte/tiposdeincidente/index.html").body().contains(nombre));

    // Only Activo changes; the name is posted again unchanged with it.
    String updated = program.post("soporte/tiposdeincidente/update.html", "IdTipoDeIncidente", id, "Nombre", nombre, "Activo", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals("0", Program.sql("Select Activo From sicopbdc.TiposDeIncidente Where IdTipoDeIncidente = ?", id));
    // A stored Activo of "0" must show as "Inactivo" in the list.
    assertTrue(program.get("soporte/tiposdeincidente/index.html").body().contains("Inactivo"));
    // the list's summary of the type shows it
    String summary = program.get("soporte/tiposdeincidente/summary.html?IdTipoDeIncidente=" + id).body();
    assertTrue(summary.contains("Tipo De Incidente: " + nombre) && summary.contains("Inactivo"), summary);

    String deleted = program.post("soporte/tiposdeincidente/delete.html", "IdTipoDeIncidente", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    // A null result means the delete removed the row.
    assertNull(Program.sql("Select IdTipoDeIncidente From sicopbdc.TiposDeIncidente Where IdTipoDeIncidente = ?", id));
  }
}
