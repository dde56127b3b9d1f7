/*
 * Drives the annex catalogue through its insert, update and delete pages in one session and checks
 * each step in the brand database. The inserted row is found by its title, so the title carries
 * the clock to keep it unique across runs.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The call centre's annexes: one added with a key of its own, listed, edited, then deactivated by the delete page. */
class AnexosTest
{
  @Test
  void annexIsAddedUpdatedAndDeactivated() throws Exception
  {
    Program program = new Program();
    String titulo = "Anexo T09 " + System.currentTimeMillis() % 100000000;

    assertTrue(program.signIn(Program.USER, Program.PASSWORD).body().contains("Acceso concedido"));
    program.post("call/center/catalogs/anexos/insert.html", "Titulo", titulo, "Descripcion", "Uno", "Activo", "1");
    // The insert page assigns the key, so the key is read back by title; a null here means the
    // insert stored nothing.
    String id = Program.sql("Select IdAnexo From sicop_marca_demo.Anexos Where Titulo = ?", titulo);
    assertNotNull(id);
    assertTrue(program.get("call/center/catalogs/anexos/index.html").body().contains(titulo));

    program.post("call/center/catalogs/anexos/update.html", "IdAnexo", id, "Titulo", titulo, "Descripcion", "Dos", "Activo", "1");
    assertEquals("Dos", Program.sql("Select Descripcion From sicop_marca_demo.Anexos Where IdAnexo = ?", id));

    program.post("call/center/catalogs/anexos/delete.html", "IdAnexo", id);
    // Delete keeps the row but sets Activo to 0, and the list then leaves the annex out.
    assertEquals("0", Program.sql("Select Activo From sicop_marca_demo.Anexos Where IdAnexo = ?", id));
    assertTrue(!program.get("call/center/catalogs/anexos/index.html").body().contains(titulo));
  }
}
