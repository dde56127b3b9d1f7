/*
 * Walks one incident subtype through its catalog's pages in order. A parent type is inserted
 * directly; then the subtype is created, listed, renamed and deactivated, summarized and deleted
 * through posts, with the table read after each write. Every step after the insert depends on the
 * subtype id read back by its new type.
 */
package com.caldedex.web.pages.soporte.subtiposdeincidente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The incident subtypes' catalog: a subtype of a type is inserted, listed with its type's name, updated and deleted. */
class SubtiposDeIncidenteTest
{
  @Test
  void subtypeIsInsertedListedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    // The millisecond suffix gives a fresh type each run, so exactly one subtype will belong to it
    // and can be found by it.
    String tipo = "T22SDI" + System.currentTimeMillis() % 1000000;
    String nombre = "Subtipo " + tipo;

    Program.sql("Insert Into sicopbdc.TiposDeIncidente (IdTipoDeIncidente, Nombre, Activo) Values (?, ?, '1')", tipo, "Tipo " + tipo);
    program.signIn(Program.USER, Program.PASSWORD);
    // The add form must offer the new type by name before a subtype of it is posted.
    assertTrue(program.get("soporte/subtiposdeincidente/add.html").body().contains("Tipo " + tipo));
    String inserted = program.post("soporte/subtiposdeincidente/insert.html", "Nombre", nombre, "IdTipoDeIncidente", tipo, "Activo", "1").body();

    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdSubtipoDeIncidente From sicopbdc.SubtiposDeIncidente Where IdTipoDeIncidente = ?", tipo);
    assertNotNull(id);
    String index = program.get("soporte/subtiposdeincidente/index.html").body();
    // The list must show the subtype with its type's name, not the type's id.
    assertTrue(index.contains(nombre) && index.contains("Tipo " + tipo), index);

    // The update resends every field with the id; Activo "0" deactivates the subtype together with
    // the rename.
    String updated = program.post("soporte/subtiposdeincidente/update.html", "IdSubtipoDeIncidente", id, "Nombre", nombre + " 2", "IdTipoDeIncidente", tipo, "Activo", "0").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals(nombre + " 2", Program.sql("Select Nombre From sicopbdc.SubtiposDeIncidente Where IdSubtipoDeIncidente = ?", id));
    // the list's summary of the subtype shows that subtype
    String summary = program.get("soporte/subtiposdeincidente/summary.html?IdSubtipoDeIncidente=" + id).body();
    assertTrue(summary.contains("Subtipo De Incidente: " + nombre + " 2"), summary);

    String deleted = program.post("soporte/subtiposdeincidente/delete.html", "IdSubtipoDeIncidente", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    // A null result means no row with that id is left.
    assertNull(Program.sql("Select IdSubtipoDeIncidente From sicopbdc.SubtiposDeIncidente Where IdSubtipoDeIncidente = ?", id));
  }
}
