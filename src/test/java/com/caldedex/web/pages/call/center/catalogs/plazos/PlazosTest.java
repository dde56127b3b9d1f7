/*
 * Exercises the terms catalogue in sicopbdc over HTTP. The first test walks insert, summary,
 * update and delete, checking each page's message and the row. The second inserts two terms, then
 * checks the list and the edit form of one of them. The server assigns the keys, so each term is
 * read back by a name that carries the clock.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's terms: one added with a key of its own, summarized, edited, then deleted; the list shows the terms added and opens one to edit. */
class PlazosTest
{
  @Test
  void termIsAddedUpdatedAndDeleted() throws Exception
  {
    Program program = new Program();
    String nombre = "Plazo T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    // The action pages are under catalogos, while the list page opened later is under catalogs.
    // Both paths are used as they stand.
    String inserted = program.post("call/center/catalogos/plazos/insert.html", "Nombre", nombre, "Dias", "30").body();
    // The body is passed as the failure message, so a failed check prints the page.
    assertTrue(inserted.contains("El registro fue guardado."), inserted);
    String id = Program.sql("Select IdPlazos From sicopbdc.Plazos Where Nombre = ?", nombre);
    assertNotNull(id);
    assertTrue(program.get("call/center/catalogos/plazos/summary.html?IdPlazos=" + id).body().contains(nombre));

    String updated = program.post("call/center/catalogos/plazos/update.html", "IdPlazos", id, "Nombre", nombre, "Dias", "45").body();
    assertTrue(updated.contains("El registro fue guardado."), updated);
    assertEquals("45", Program.sql("Select Dias From sicopbdc.Plazos Where IdPlazos = ?", id));

    String deleted = program.post("call/center/catalogos/plazos/delete.html", "IdPlazos", id).body();
    assertTrue(deleted.contains("El registro fue eliminado."), deleted);
    // This delete removes the row outright, so the single-value query gives null.
    assertNull(Program.sql("Select IdPlazos From sicopbdc.Plazos Where IdPlazos = ?", id));
  }

  @Test
  void listShowsTheTermsAndOpensOneToEdit() throws Exception
  {
    Program program = new Program();
    String nombre = "Plazo T40P3 " + System.currentTimeMillis() % 100000000;

    program.signIn(Program.USER, Program.PASSWORD);
    program.post("call/center/catalogos/plazos/insert.html", "Nombre", nombre + "A", "Dias", "15");
    program.post("call/center/catalogos/plazos/insert.html", "Nombre", nombre + "B", "Dias", "60");
    String list = program.get("call/center/catalogs/plazos/index.html").body();
    // Besides both names, the list must carry links to the edit page.
    assertTrue(list.contains(nombre + "A") && list.contains(nombre + "B") && list.contains("call/center/catalogos/plazos/edit.html"), list);

    String id = Program.sql("Select IdPlazos From sicopbdc.Plazos Where Nombre = ?", nombre + "B");
    String edit = program.get("call/center/catalogos/plazos/edit.html?IdPlazos=" + id).body();
    // The edit form must show the term's name and its key inside a viewer span, and it must post
    // to the update page.
    assertTrue(edit.contains(nombre + "B") && edit.contains("viewervalue\">" + id + "<") && edit.contains("call/center/catalogos/plazos/update.html"), edit);
  }
}
